package storage;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.Test;

public class ByteFormatterTest {

	@Test
	public void keepsAUnitUntilOneAndAHalfOfTheNext() {
		assertEquals("1,500 Byte", ByteFormatter.SI.formatStyled(1500, 0, Locale.US));
		assertEquals("1.5 kB", ByteFormatter.SI.formatStyled(1501, 0, Locale.US));
		assertEquals("1.5 KiB (1,537 Byte)", ByteFormatter.IEC.formatStyled(1537, 2, Locale.US));
	}
}
