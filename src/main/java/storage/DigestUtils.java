package storage;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class DigestUtils {

	/**
	 * True if at least one item is non-null and non-empty; null or empty varargs give false.
	 */
	private static boolean anyNotEmpty(String... items) {
		boolean hasNotEmpty = false;
		
		if (items != null && items.length > 0) {
			for (String item : items) {
				if (!TextUtils.isEmpty(item)) {
					hasNotEmpty = true;
					break;
				}
			}
		}
		
		return hasNotEmpty;
	}
	
	/**
	 * Reads in 8 KiB chunks so large files are not loaded whole; the stream is left open if read
	 * throws.
	 */
	private static byte[] hashFile(int hashCode, File file) throws IOException, NoSuchAlgorithmException {
		MessageDigest digest = getDigest(hashCode);
		InputStream input = new FileInputStream(file);
		int count;
		
		byte[] bytes = new byte[8192];
		
		while ((count = input.read(bytes)) != -1)
			digest.update(bytes, 0, count);
		
		input.close();
		return digest.digest();
	}
	
	private static byte[] hashStrings(int hashCode, String... items) throws NoSuchAlgorithmException {
		MessageDigest digest = getDigest(hashCode);
		int count;
		
		// Null items are skipped and items are concatenated without separator, so ("ab","c") and
		// ("a","bc") hash the same.
		for (String item : items) {
			if (item != null) {
				// Uses the platform default charset, so the digest depends on it for non-ASCII
				// text.
				byte[] bytes = item.getBytes();
				count = bytes.length;
				digest.update(bytes, 0, count);
			}
		}
		
		return digest.digest();
	}
	
	/**
	 * Returns null for a null or missing file; read errors and unknown algorithms surface as
	 * IllegalArgumentException.
	 */
	public static byte[] hashFileIfExists(int hashCode, File file) {
		if (file != null && file.exists()) {
			try {
				return hashFile(hashCode, file);
			} catch (IOException | NoSuchAlgorithmException e) {
				throw new IllegalArgumentException(e);
			}
		} else {
			return null;
		}
	}
	
	public static byte[] hashString(int hashCode, String binary) {
		try {
			return hashStrings(hashCode, binary);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * Calculates hash for all specified strings, if at least one is set or returns null otherwise.
	 * 
	 * @param hashCode Hash algorithm to use
	 * @param items Items to hash
	 * @return Hash value of input parameters or null, if no item has contents
	 */
	public static byte[] hashNonEmpty(int hashCode, String... items) {
		// Null result when every item is null or empty, instead of a digest of nothing.
		if (anyNotEmpty(items)) {
			try {
				return hashStrings(hashCode, items);
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalArgumentException(e);
			}
		} else {
			return null;
		}
	}

	/**
	 * Gets message digest associated with hash code value.
	 *
	 * @param hashCode Hash code
	 * @return Message digest
	 * @exception NoSuchAlgorithmException No such algorithm for hash code
	 * @exception IllegalArgumentException Invalid hash code argument
	 */
	private static MessageDigest getDigest(int hashCode) 
			throws NoSuchAlgorithmException {
		MessageDigest digest;
		
		// Codes 0 to 3 map to algorithm names; any other code throws IllegalArgumentException.
		switch (hashCode) {
			case 0:
				digest = MessageDigest.getInstance("MD5");
				break;
		
			case 1:
				digest = MessageDigest.getInstance("SHA-1");
				break;
		
			case 2:
				// Not a standard MessageDigest name, so getInstance throws
				// NoSuchAlgorithmException for this code.
				digest = MessageDigest.getInstance("SHA-2");
				break;
		
			case 3:
				digest = MessageDigest.getInstance("SHA-256");
				break;
				
			default:
				throw new IllegalArgumentException("The specified argument does not reference a valid hash code algorithm: " + 
						hashCode);
		}
		
		return digest;
	}
}
