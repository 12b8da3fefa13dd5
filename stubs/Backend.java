// Stand-in for the module servers and the proxyTo host: on each port given it answers every request
// 200 with "<port> <path?query> <X-CGM-URI>".
package cg.cz;

import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class Backend
    {
    public static void main(String[] ports) throws Exception
        {
        for (String port : ports)
            {
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(port)), 0);
            server.createContext("/", exchange ->
                {
                byte[] body = (port + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-CGM-URI") + "\n").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                });
            server.start();
            }
        }
    }
