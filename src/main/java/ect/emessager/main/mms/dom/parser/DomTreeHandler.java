/*
 * Builds a DOM tree from SAX events. createDocument must be called before each parse, because it
 * replaces the document and resets the current node to its root. Each start tag appends a new
 * element under the current node and descends into it, and each end tag climbs back to the parent.
 */
package ect.emessager.main.mms.dom.parser;

import lib.markup.dom.model.MmsDocument;

import ect.emessager.main.mms.dom.PduDocumentImpl;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class DomTreeHandler
  extends DefaultHandler
{
  private MmsDocument document;
  private Node currentNode;
  
  public void createDocument() {
    this.document = new PduDocumentImpl();
    this.currentNode = this.document;
  }
  
  @Override
  public void startElement(String uri, String localName, String name, Attributes attributes) {
    // The element is named by localName, and attributes are copied by local name, so any namespace
    // prefix is dropped.
    Element element = this.document.createElement(localName);
    if (attributes != null) {
      for (int i = 0; i < attributes.getLength(); i++) {
        element.setAttribute(attributes.getLocalName(i), attributes.getValue(i));
      }
    }
    this.currentNode.appendChild(element);
    this.currentNode = element;
  }
  
  @Override
  public void endElement(String uri, String localName, String name) {
    this.currentNode = this.currentNode.getParentNode();
  }
  
  @Override
  public void characters(char[] ch, int start, int length) {}
  
  public MmsDocument getDocument() {
    return this.document;
  }
}
