/*
 * Stand-in for the app's backend server (stubs/server): writes a minimal, valid one-page PDF with lines of
 * text, for the "print" and "send_pdf" actions and the printable form (pui_xmlpdf).
 */
package com.zenrivo.easysquare.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a one-page A4 PDF in memory from text lines: the first line in 16-point Helvetica, later
 * lines in 11-point, at most 44 lines, with each cross-reference offset taken from the bytes
 * already written.
 */
final class StubPdf {

    private StubPdf() {
    }

    /** One A4 page in Helvetica; the first line is the heading. Lines past the page end are dropped. */
    static byte[] page(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 16 Tf 50 790 Td 18 TL\n");
        for (int i = 0; i < lines.size() && i < 44; i++) {
            content.append('(').append(escape(lines.get(i))).append(") Tj T*\n");
            if (i == 0) {
                content.append("/F1 11 Tf\n");
            }
        }
        content.append("ET\n");
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>");
        objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "endstream");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xrefOffset = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xrefOffset + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static String escape(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 32 || c > 255) {
                b.append('?');
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
