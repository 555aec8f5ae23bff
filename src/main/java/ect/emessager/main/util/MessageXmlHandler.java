/*
 * Collects the values of one XML message as a SAX handler. startElement remembers the local name
 * of the element being read, and for a message element it also copies the id, to, from and type
 * attributes. characters then stores the element's text in the field matching that name, and
 * endElement forgets the name again. The getters read the fields once parsing is done.
 * startDocument resets nothing, so a reused instance keeps values from earlier parses and goes on
 * appending to the same body.
 */
package ect.emessager.main.util;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class MessageXmlHandler extends DefaultHandler {
	private String from;
	private String to;
	private String messageId;
	private String type;
	private String result;
	private String subject;
	/**
	 * Built lazily on the first characters call, so it stays null, and getBody returns null, only
	 * when the parser reported no character data at all.
	 */
	private StringBuffer body;

	private String currentTag = ""; // Keeps track of the current tag we are
									// processing during the SAX parsing.
	private String mobile;
	private String imsi;
	private String username;
	private String queryName;
	private String registered;
	private String status;
	private String email;
	private String name;
	private String password;
	private String questionId;
	private String answer;
	private String fileId;
	private String fileGenName;
	private String level;
	private String credit;

	private String thread;

	private String userId;

	public String getImsi() {
		return imsi;
	}

	public String getMobile() {
		return mobile;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * SAX may split one element's text across several calls. For body each chunk is appended
	 * untrimmed, while for the other names each call replaces the field with its own trimmed
	 * chunk. Names not listed here, such as message, are ignored.
	 */
	public void characters(char[] ch, int start, int length) {
		if (body == null) {
			body = new StringBuffer();
		}
		// Matching is on exact, case-sensitive local names, so an element named Mobile would not
		// be captured.
		if (currentTag.equals("mobile")) {
			mobile = new String(ch, start, length).trim();
		} else if (currentTag.equals("imsi")) {
			imsi = new String(ch, start, length).trim();
		} else if (currentTag.equals("username")) {
			username = new String(ch, start, length).trim();
		} else if (currentTag.equals("queryname")) {
			queryName = new String(ch, start, length).trim();
		} else if (currentTag.equals("name")) {
			name = new String(ch, start, length).trim();
		} else if (currentTag.equals("isregisted")) {
			registered = new String(ch, start, length).trim();
		} else if (currentTag.equals("email")) {
			email = new String(ch, start, length).trim();
		} else if (currentTag.equals("status")) {
			status = new String(ch, start, length).trim();
		} else if (currentTag.equals("subject")) {
			subject = new String(ch, start, length).trim();
		} else if (currentTag.equals("body")) {
			// Appending without trimming keeps leading, trailing and inner whitespace, e.g. chunks
			// "Hi " and "there" give "Hi there".
			body.append(new String(ch, start, length));
		} else if (currentTag.equals("thread")) {
			thread = new String(ch, start, length).trim();
		} else if (currentTag.equals("questionid")) {
			questionId = new String(ch, start, length).trim();
		} else if (currentTag.equals("answer")) {
			answer = new String(ch, start, length).trim();
		} else if (currentTag.equals("result")) {
			result = new String(ch, start, length).trim();
		} else if (currentTag.equals("password")) {
			password = new String(ch, start, length).trim();
		} else if (currentTag.equals("fileid")) {
			fileId = new String(ch, start, length).trim();
		} else if (currentTag.equals("filegenname")) {
			fileGenName = new String(ch, start, length).trim();
		} else if (currentTag.equals("userid")) {
			userId = new String(ch, start, length).trim();
		} else if (currentTag.equals("level")) {
			level = new String(ch, start, length).trim();
		} else if (currentTag.equals("credit")) {
			credit = new String(ch, start, length).trim();
		}
	}

	public String getRegistered() {
		return registered;
	}

	public String getSubject() {
		return subject;
	}

	public void endDocument() {
	}

	/**
	 * currentTag is cleared here, so text between a closing tag and the next start tag is not
	 * kept.
	 */
	public void endElement(String uri, String localName, String qName) {
		currentTag = "";
	}

	public String getBody() {
		// Converts on each call, so the result reflects the text appended up to that moment.
		return body == null ? null : body.toString();
	}

	public String getMessageId() {
		return messageId;
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	public String getType() {
		return type;
	}

	public String getResult() {
		return result;
	}

	public String getPassword() {
		return password;
	}

	public String getQuestionId() {
		return questionId;
	}

	public String getAnswer() {
		return answer;
	}

	public String getFileId() {
		return fileId;
	}

	public String getFileGenName() {
		return fileGenName;
	}

	public void startDocument() {
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		currentTag = localName;
		if (localName.equals("message")) {
			// Attributes.getValue returns null for an absent attribute, so a message element
			// without a to attribute leaves to as null; a second message element overwrites all
			// four values.
			messageId = attributes.getValue("id");
			to = attributes.getValue("to");
			from = attributes.getValue("from");
			type = attributes.getValue("type");
		}
	}
}
