/*
 * Transparent Jetty proxy that forwards each request to the default rewritten target after helper
 * normalization, and adds an X-CGM-URI header carrying the client's original request path.
 */
package cg.cz;

import java.net.URI;

import javax.servlet.http.HttpServletRequest;

import org.eclipse.jetty.client.api.Request;
import org.eclipse.jetty.proxy.ProxyServlet;

public class CgmProxyServlet extends ProxyServlet.Transparent
    {
	
	private static final long serialVersionUID = -7441088044680657919L;
	
	// pass the original request URI on to the backend
	protected void customizeProxyRequest(Request proxyRequest, HttpServletRequest request)
        {
		// This keeps the 32-hex prefix that the rewrite strips.
		proxyRequest.getHeaders().add("X-CGM-URI", request.getRequestURI());
        }

	@Override
	protected URI rewriteURI(HttpServletRequest request)
        {
		URI inUri = super.rewriteURI(request);
		// Paths not matching the prefix pattern come back unchanged.
		return CgmProxyServletHelper.NormalizeCgmUrl(inUri);
        }
    }
