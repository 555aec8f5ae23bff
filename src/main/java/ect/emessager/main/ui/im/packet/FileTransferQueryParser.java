/*
 * Turns the body of a filetrans query into a FileTransferQuery by rebuilding its inner elements as
 * text. Reading starts after the opening query tag. Start and end tags are copied by name only,
 * text is XML-escaped, and the closing query tag returns the trimmed result.
 */
package ect.emessager.main.ui.im.packet;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileTransferQueryParser  implements IQProvider
{

    public FileTransferQueryParser()
    {
    }

    public IQ parseIQ(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        StringBuffer stringbuffer = new StringBuffer();
        do
        {
            // The cases are XmlPullParser's START_TAG (2), END_TAG (3) and TEXT (4); any other
            // event is skipped.
            switch (xmlpullparser.next())
            {
            case 2: // start tag
                stringbuffer.append((new StringBuilder("<")).append(xmlpullparser.getName()).append(">").toString());
                break;

            case 3: // end tag, the closing query tag ends the packet
                if ("query".equals(xmlpullparser.getName()))
                    return new FileTransferQuery(stringbuffer.toString().trim());
                stringbuffer.append((new StringBuilder("</")).append(xmlpullparser.getName()).append(">").toString());
                break;

            case 4: // text
                stringbuffer.append(StringUtils.escapeForXML(xmlpullparser.getText()));
                break;

            default:
                break;
            }
        } while (true);
    }
}
