package ect.emessager.main.httpclient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file sent as one part of a multipart/form-data request (see HttpUtil.postForm): the form
 * field name, the file name the server sees, the file and its content type.
 */
public class FilePart {
	private final String fileName;
	private final File file;
	private final String name;
	private final String contentType;

	public FilePart(String fileName, File file, String name, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.name = name;
		this.contentType = contentType;
	}

	/** Writes the part's headers and the file's bytes, ending with the line break. */
	void writeTo(OutputStream out, String boundary) throws IOException {
		StringBuilder head = new StringBuilder();
		head.append("--").append(boundary).append("\r\n");
		head.append("Content-Disposition: form-data; name=\"").append(name)
				.append("\"; filename=\"").append(fileName).append("\"\r\n");
		if (contentType != null) {
			head.append("Content-Type: ").append(contentType).append("\r\n");
		}
		head.append("\r\n");
		out.write(head.toString().getBytes("UTF-8"));
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		out.write("\r\n".getBytes("UTF-8"));
	}
}
