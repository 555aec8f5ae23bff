/*
 * Wraps the given XML in a jabber:iq:filetrans query element and returns it as the child element
 * of a Smack IQ.
 */
package ect.emessager.main.ui.im.packet;

import org.jivesoftware.smack.packet.IQ;

public class FileTransferQuery extends IQ
{

    public FileTransferQuery(String childXml)
    {
        super();
        // childXml is inserted verbatim, so it must already be well-formed, with its text escaped.
        xml = (new StringBuilder("<query xmlns=\"jabber:iq:filetrans\">")).append(childXml).append("</query>").toString();
    }

    public String getChildElementXML()
    {
        return xml;
    }

    private final String xml;
}
