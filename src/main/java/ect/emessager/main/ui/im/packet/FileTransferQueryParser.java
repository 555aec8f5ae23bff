package ect.emessager.main.ui.im.packet;

import b.b.a.c.d;
import b.b.a.g.i;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileTransferQueryParser  implements b.b.a.d.a_2
{

    public FileTransferQueryParser()
    {
    }

    public d a(XmlPullParser xmlpullparser)
        throws IOException, XmlPullParserException
    {
        StringBuffer stringbuffer = new StringBuffer();
        do
        {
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
                stringbuffer.append(i.e(xmlpullparser.getText()));
                break;

            default:
                break;
            }
        } while (true);
    }
}
