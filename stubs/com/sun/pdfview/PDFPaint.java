// Stand-in for the Android PDF renderer port (com.sun.pdfview), which is not served: the app only
// sets this switch.
package com.sun.pdfview;

public class PDFPaint {

	public static boolean s_doAntiAlias;
}
