/*
 * Builds an HTTP request body and its matching Content-Type in one of three forms: a single raw
 * body, multipart parts separated by a boundary, or URL-encoded name=value pairs. All entries live
 * in one map, with the raw body under the null key. writeTo and getContentType pick the form the
 * same way, checking the boundary first and then the raw-body flag, so the header and the bytes
 * written agree. URL encoding uses UTF-8, while header lines and text bodies are converted with
 * String.getBytes(), the platform default charset.
 */
package com.misalia.net;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FormBody {
  /**
   * HashMap accepts a null key, which lets the raw body share the map with named parts without
   * clashing with any real field name.
   */
  private static final String noNameKey = null;
  private final String charset = "UTF-8";
  private final Map parts;
  private boolean hasRawBody;
  private String boundary;

  public FormBody() {
    parts = new HashMap();
  }

  /**
   * UTF-8 support is required on every Java platform, so the catch branch only turns the checked
   * exception into an unchecked one.
   */
  private String encode(String data) {
    try {
      return URLEncoder.encode(data, charset);
    } catch (UnsupportedEncodingException e) {
      throw new IllegalStateException("The configured charset is unsupported on the current platform.", e);
    }
  }

  private void writeFormatted(OutputStream stream, String format, Object... args) throws IOException {
    stream.write(String.format(format, args).getBytes());
  }

  private void writeUrlEncodedBody(OutputStream stream) throws IOException {
    boolean first = true;
    for (String name : (Set<String>) parts.keySet()) {
      FormPart part = (FormPart) parts.get(name);

      // Separators go only between pairs, so two entries yield a=1&b=2 with no leading or trailing
      // ampersand.
      if (!first) {
        writeFormatted(stream, "&");
      }

      writeFormatted(stream, "%s=%s", encode(name), encode(part.fileName));

      first = false;
    }
  }

  private void writeMultipartBody(OutputStream stream) throws IOException {
    for (String name : (Set<String>) parts.keySet()) {
      FormPart part = (FormPart) parts.get(name);

      // Each part opens with its boundary line, then its headers, a blank line, the raw bytes and
      // a closing CRLF.
      writeLine(stream, "--" + boundary);

      writeLine(stream, "Content-Disposition: form-data; name=\"%s\"", encode(name));

      String contentType = part.contentType;
      if (contentType != null) {
        writeLine(stream, "Content-Type: %s", contentType);
      }

      writeCrlf(stream);

      stream.write(part.data);

      writeCrlf(stream);
      stream.flush();
    }

    // The trailing double dash marks the end of the last part, as multipart/form-data requires.
    writeLine(stream, "--" + boundary + "--");
  }

  private void writeRawBody(OutputStream stream) throws IOException {
    FormPart part = (FormPart) parts.get(noNameKey);
    stream.write(part.data);
  }

  private void writeCrlf(OutputStream stream) throws IOException {
    stream.write("\r\n".getBytes());
  }

  private void writeLine(OutputStream stream, String format, Object... args) throws IOException {
    stream.write(String.format(format, args).getBytes());
    stream.write("\r\n".getBytes());
  }

  public void setTextBody(String text, String contentType) {
    setBody(text.getBytes(), contentType);
  }

  /**
   * A null or empty body clears the raw body, so output falls back to the other forms; a non-empty
   * one replaces any earlier raw body.
   */
  public void setBody(byte[] body, String contentType) {
    if (body == null || body.length == 0) {
      parts.remove(noNameKey);
      hasRawBody = false;
    }
    else {
      FormPart part = new FormPart(body, contentType);
      parts.put(noNameKey, part);
      hasRawBody = true;
    }
  }

  public String getContentType() {
    // The raw content type is used as a format string with the charset as its argument. A "%s" in
    // it becomes "UTF-8", and a literal percent sign must be written "%%". A raw body set without
    // a content type has none.
    return isMultipart() ? String.format("multipart/form-data; charset=%s; boundary=%s", charset, boundary) : hasRawBody() ? (((FormPart) parts.get(noNameKey)).contentType == null ? null : String.format(((FormPart) parts.get(noNameKey)).contentType, charset)) : String.format("application/x-www-form-urlencoded; charset=%s", charset);
  }

  public boolean isMultipart() {
    return boundary != null;
  }

  public boolean hasRawBody() {
    return hasRawBody;
  }

  public int size() {
    return parts.size();
  }

  public void writeTo(OutputStream stream) throws IOException {
    if (isMultipart()) {
      writeMultipartBody(stream);
    }
    else if (hasRawBody()) {
      writeRawBody(stream);
    }
    else {
      writeUrlEncodedBody(stream);
    }
  }

  private class FormPart {
    public final String contentType;
    public final byte[] data;
    public final String fileName;

    public FormPart(byte[] data, String contentType) {
      this.data = data;
      fileName = null;
      this.contentType = contentType;
    }
  }
}
