/*
 * Parses an XML stream into an MmsDocument with a SAX reader that feeds a DomTreeHandler, then
 * validates the result. The reader and handler are created once and reused, so each parse replaces
 * the document the handler held before. Validation runs structure first, then content.
 */
package ect.emessager.main.mms.dom.parser;

import lib.markup.dom.model.MmsDocument;

import com.google.android.mms.MmsException;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class XmlPduParser
{
  private XMLReader reader;
  private DomTreeHandler handler;
  
  public XmlPduParser() throws MmsException {
    // The property is process-wide and must be set before createXMLReader, which reads it to pick
    // the driver class.
    System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
    
    try
    {
      this.reader = XMLReaderFactory.createXMLReader();
      this.handler = new DomTreeHandler();
      this.reader.setContentHandler(this.handler);
    } catch (SAXException e) {
      // Reader creation failures are rethrown wrapped in MmsException.
      throw new MmsException(e);
    }
  }
  
  private void finalizeDocument(MmsDocument document) {
    document.validateStructure();
    document.validateContent();
  }
  
  public MmsDocument parse(InputStream stream) throws IOException, SAXException {
    // This call resets the handler so the new parse starts from an empty document.
    this.handler.createDocument();
    
    InputSource is = new InputSource(stream);
    this.reader.parse(is);
    
    MmsDocument document = this.handler.getDocument();
    finalizeDocument(document);
    
    return document;
  }
}
