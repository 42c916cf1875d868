// Stand-in for xUtils 2's RequestParams: the body parameters of a request, written as a urlencoded form,
// or as multipart/form-data when a file is among them.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private static final String BOUNDARY = "----xiaocai-form-boundary";

	private final String charset;
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();
	private boolean multipart;

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addBodyParameter(String name, String value) {
		names.add(name);
		values.add(value == null ? "" : value);
	}

	public void addBodyParameter(String name, File file) {
		names.add(name);
		values.add(file);
		multipart = true;
	}

	public String getContentType() {
		return multipart ? "multipart/form-data; boundary=" + BOUNDARY
				: "application/x-www-form-urlencoded; charset=" + charset;
	}

	public void writeTo(OutputStream out) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			String name = names.get(i);
			Object value = values.get(i);
			if (!multipart) {
				form.append(i > 0 ? "&" : "").append(URLEncoder.encode(name, charset)).append('=')
						.append(URLEncoder.encode((String) value, charset));
			} else if (value instanceof File) {
				File file = (File) value;
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(charset));
				Files.copy(file.toPath(), out);
				out.write("\r\n".getBytes(charset));
			} else {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value
						+ "\r\n").getBytes(charset));
			}
		}
		out.write((multipart ? "--" + BOUNDARY + "--\r\n" : form.toString()).getBytes(charset));
	}
}
