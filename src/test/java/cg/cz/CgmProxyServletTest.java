/*
 * Runs the proxy web app from src/main/webapp in Jetty against stub backends and checks the echoed
 * target, then tests CgmProxyServletHelper.NormalizeCgmUrl rewriting directly.
 */
package cg.cz;

import static org.junit.Assert.assertEquals;

import java.net.URI;
import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

public class CgmProxyServletTest
    {
    private static final String HEX = "0123456789abcdef0123456789abcdef";

    @Test
    public void proxiesAsWebXmlDeploysIt() throws Exception
        {
        // The stubs on 8081 and 12394 reply with their port, request URI and X-CGM-URI header.
        Backend.main(new String[] { "8081", "12394" });
        // Port 0 takes a free port, read back below.
        Server server = new Server(0);
        server.setHandler(new WebAppContext("src/main/webapp", "/"));
        server.start();
        String base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        // A hex-prefixed brevir path reaches 12394 without the hex segment and with the encoded
        // query intact, while X-CGM-URI keeps the full path without the query.
        assertEquals("12394 /brevir/a?q=%26%3D%25 /" + HEX + "/brevir/a", get(base + "/" + HEX + "/brevir/a?q=%26%3D%25"));
        assertEquals("8081 /plain/x /plain/x", get(base + "/plain/x"));
        server.stop();
        }

    @Test
    public void rewriteRules()
        {
        String upper = "http://h:8081/" + HEX.toUpperCase() + "/brevir/a";
        assertEquals("http://h:12395/ebooking/x?q=1", rewrite("http://h:8081/" + HEX + "/ebooking/x?q=1"));
        assertEquals("http://h:12399/ecommunication/z", rewrite("http://h:8081/" + HEX + "/ecommunication/z"));
        // An unlisted module loses the hex segment but keeps port 8081.
        assertEquals("http://h:8081/other/p", rewrite("http://h:8081/" + HEX + "/other/p"));
        // Uppercase hex is not matched, so the URI is unchanged.
        assertEquals(upper, rewrite(upper));
        }

    private static String rewrite(String uri)
        {
        return CgmProxyServletHelper.NormalizeCgmUrl(URI.create(uri)).toString();
        }

    private static String get(String url) throws Exception
        {
        try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8"))
            {
            return scanner.nextLine();
            }
        }
    }
