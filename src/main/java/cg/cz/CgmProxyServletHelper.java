package cg.cz;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CgmProxyServletHelper
    {
	// strips the /<32 hex chars> prefix and routes by module name to a fixed port
	public static URI NormalizeCgmUrl(URI inputUri)
        {
        // Leading slash plus 32 hex chars: substring(33) turns "/<hex>/brevir/a" into "/brevir/a".
        final int PREFIX_LENGTH = 32 + 1;

        /* nejprodve transformace cesty */

        String inputUriPath = inputUri.getPath();

        URI resultUri; // only pointer to resultUri or inputUri

        // pattern: /prefix/modul/*
        Pattern p  = Pattern.compile("/([0-9a-f]{32})/([a-zA-Z]*)/.*");
        Matcher m  = p.matcher(inputUriPath);

        // Needs lowercase hex and a slash after the module; an empty module name matches and keeps
        // the input port.
        if((m != null) && m.matches())
            {
            String modul = m.group(2);
            int port = 0;
            if("ebooking".equals(modul))
                port = 12395;
            else if("ecommunication".equals(modul))
                port = 12399;
            else if("brevir".equals(modul))
                port = 12394;
            else
                port = inputUri.getPort();

            // leading "/" plus the 32-char prefix is cut off
            String transformedUriPath = inputUriPath.substring(PREFIX_LENGTH);

            try
                {
				// query and fragment go on raw, so escaped separators such as %26 stay escaped
				resultUri = new URI(new URI(inputUri.getScheme(), inputUri.getUserInfo(), inputUri.getHost(), port, transformedUriPath, null, null) + inputUri.toString().replaceFirst("[^?#]*", ""));
				}
            catch (URISyntaxException ex)
                {
			    // On a construction failure the URI passes through unchanged, prefix included.
			    resultUri = inputUri;
                }
            }
        else
            {
			resultUri = inputUri;
            }

        return resultUri;
        }

    }
