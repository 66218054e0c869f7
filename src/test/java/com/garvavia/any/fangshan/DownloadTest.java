/*
 * Checks the three results of DownloadXmlTOLocal.downloadXml against the server: a known node is
 * saved to external storage, an unknown path gives NO_FILE, and a closed proxy port gives
 * UNREACHABLE.
 */
package com.garvavia.any.fangshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.garvavia.any.fangshan.data.util.DownloadXmlTOLocal;

import org.junit.Test;

import java.io.File;

/** The three results every screen maps: saved, no such file, server unreachable. */
public class DownloadTest extends AppTest {

	@Test
	public void downloadSavesUnderTheUrlHashOrSaysWhyNot() throws Exception {
		String url = "http://phone.tvnews.example:81/nodeXml/3.xml";
		assertEquals(DownloadXmlTOLocal.SAVED, DownloadXmlTOLocal.downloadXml(url));
		// The file is named by url.hashCode(), which can be negative, giving a name such as
		// -12345.xml.
		File saved = new File(Environment.getExternalStorageDirectory(),
				"gannan/XML1/" + url.hashCode() + ".xml");
		assertTrue(saved.length() > 0);
		assertEquals(DownloadXmlTOLocal.NO_FILE, DownloadXmlTOLocal.downloadXml("http://phone.tvnews.example:81/nodeXml/none.xml"));
		whileUnreachable(() -> {
			assertEquals(DownloadXmlTOLocal.UNREACHABLE, DownloadXmlTOLocal.downloadXml(url));
		});
	}
}
