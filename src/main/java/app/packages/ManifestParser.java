/*
 * Reads the minimum SDK level of an APK. It takes the binary AndroidManifest.xml entry, renders
 * its tags into a simplified XML string, and matches the uses-sdk tag with a regular expression.
 * getMinSdk is the only public entry point and returns 0 when the file is missing, the entry is
 * empty, the value is absent or any step throws.
 */
package app.packages;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

import logging.Logger2;

public abstract class ManifestParser {

    /**
     * Little-endian 32-bit read: the bytes 02 01 10 00 give 0x00100102, the startTag value. The
     * array must reach offset+3.
     */
    private static int readIntLE(byte[] bs, int offset) {
        return bs[offset+3]<<24&0xff000000 | bs[offset+2]<<16&0xff0000 | bs[offset+1]<<8&0xff00 | bs[offset]&0xff;
    }
    
    private static String readStringAt(byte[] data, int resRefsOffset, int strPoolOffset, int strIndex) {
        String value;
        
        // A negative index gives null. Otherwise the table entry at resRefsOffset + 4*index holds
        // an offset relative to strPoolOffset.
        if (strIndex < 0) {
            value = null;
        } else {
            int relStrRefOffset = readIntLE(data, resRefsOffset + strIndex * 4);
            int strRefOffset = strPoolOffset + relStrRefOffset;
            value = readUtf16String(data, strRefOffset);
        }
        
        return value;
    }

    private static String readUtf16String(byte[] data, int offset) {
        // The first two bytes hold the character count. Each character then takes two bytes, and
        // only the low byte is kept, so the String is built with the platform default charset.
        int length = (data[offset + 1] << 8) & 0xff00 | (data[offset] & 0xff);
        byte[] chars = new byte[length];
        for (int i = 0; i < length; ++i) {
            chars[i] = data[offset + 2 + (i * 2)];
        }
        return new String(chars);
    }

    // Decodes binary AndroidManifest.xml data into a simplified XML string
    private static String decodeManifest(byte[] bytes) {
        final int endDocTag = 0x00100101;
        final int startTag = 0x00100102;
        final int endTag = 0x00100103;

        // The string offset table holds 4-byte entries starting at byte 36, and its entry count is
        // the int at offset 16; the string data begins right after the table.
        int resRefsOffset = 36;
        int buildStringsOffset = 36 + readIntLE(bytes, 16) * 4;
        int xmlTagOffset = readIntLE(bytes, 12);
        
        // Starting from the int at offset 12, the scan moves in 4-byte steps to the first
        // start-tag word; if none is found, the offset keeps its starting value.
        for (int i=xmlTagOffset; i<bytes.length-4; i+=4) {
            if (readIntLE(bytes, i) == startTag) { 
                xmlTagOffset = i;
                break;
            }
        }

        StringBuilder manifest = new StringBuilder();
        
        while (xmlTagOffset < bytes.length) {
            int tag0 = readIntLE(bytes, xmlTagOffset);
            int nameIdx = readIntLE(bytes, xmlTagOffset+20);

            if (tag0 == startTag) { // XML START TAG
                int numAttrs = readIntLE(bytes, xmlTagOffset+28);
                // A start tag has its attribute count at +28 and takes 36 bytes before its
                // attributes, and each attribute takes 20 bytes.
                xmlTagOffset += 36;

                String tagName = readStringAt(bytes, resRefsOffset, buildStringsOffset, nameIdx);

                StringBuilder attrs = new StringBuilder();

                for (int i = 0; i < numAttrs; ++i) {
                    int attrName = readIntLE(bytes, xmlTagOffset+4);
                    int attrValueStr = readIntLE(bytes, xmlTagOffset+8);
                    int attrValueData = readIntLE(bytes, xmlTagOffset+16);
                    xmlTagOffset += 20;

                    String attrNameStr = readStringAt(bytes, resRefsOffset, buildStringsOffset, attrName);

                    String attrValue = null;
                    // An attribute without a string value is written as resourceID 0x plus the hex
                    // of its data word, and parseMinSdk matches on exactly this form.
                    if (attrValueStr != -1) {
                        attrValue = readStringAt(bytes, resRefsOffset, buildStringsOffset, attrValueStr);
                    }
                    else {
                        attrValue = "resourceID 0x"+Integer.toHexString(attrValueData);
                    }
                    attrs.append(" ").append(attrNameStr).append("=\"").append(attrValue).append("\"");
                }

                manifest.append("<").append(tagName).append(attrs).append(">");

            }
            else if (tag0 == endTag) { // XML END TAG
                xmlTagOffset += 24;
                String tagName = readStringAt(bytes, resRefsOffset, buildStringsOffset, nameIdx);
                manifest.append("</").append(tagName).append(">");
            }
            else if (tag0 == endDocTag) {  // END OF XML DOC TAG
                break;
            }
            else {
                // Any other word stops decoding, and the text built so far is returned.
                Logger2.log("Unrecognized tag code '%s' at offset %d", Integer.toHexString(tag0), xmlTagOffset);
                break;
            }
        } // end of while loop scanning tags

        return manifest.toString();
    }
    
    /**
     * Reads minimum SDK version from binary manifest data.
     * @param manifestData Binary AndroidManifest.xml contents
     * @return Integer value or 0, if not set
     */
    private static int parseMinSdk(byte[] manifestData) {
        // Matches only when minSdkVersion is the first attribute of uses-sdk and was rendered from
        // a data word, so resourceID 0x15 gives 21. Letters past f make parseInt throw, which is
        // logged and leaves 0.
        Pattern pattern = Pattern.compile("<uses-sdk minSdkVersion=\"resourceID 0x([0-9A-Za-z]+)\"");
        int minSdk = 0;

        try {
        	String content = decodeManifest(manifestData);
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                String minSdkRaw = matcher.group(1);
                minSdk = Integer.parseInt(minSdkRaw, 16);
            }
        } catch (NumberFormatException formatFailed) {
            Logger2.logException(formatFailed);
        }

        return minSdk;
    }

    private static byte[] readManifestBytes(File file) throws IOException {
        try (JarFile jarFile = new JarFile(file)) {
            ZipEntry entry = jarFile.getEntry("AndroidManifest.xml");
            try (InputStream stream = jarFile.getInputStream(entry)) {
                // available() is used as the full size; reads repeat until the buffer is full or
                // the stream ends.
                byte[] bytes = new byte[stream.available()];

                int size = 0;
                int count;
                while (size < bytes.length && (count = stream.read(bytes, size, bytes.length - size)) > 0) {
                    size += count;
                }
                // An empty read gives null, which getMinSdk treats as no value.
                if (size <= 0) bytes = null;

                return bytes;
            }
        }
    }

    public static int getMinSdk(File file) {
        int minSdk = 0;
        // Catching Throwable also turns out-of-range reads on malformed manifests into a result of
        // 0.
        try {
            if (file.exists()) {
            	byte[] bytes = readManifestBytes(file);
            	if (bytes != null) {
            		minSdk = parseMinSdk(bytes);
            	}
            }
        } catch (Throwable error) {
            Logger2.logException(error);
        }

        return minSdk;
    }
}
