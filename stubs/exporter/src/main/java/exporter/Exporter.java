/*
 * Stand-in for the native "exporter" program that com.miredex.converter.Export starts.
 * Reads the arguments as Export builds them (inputpath_u/outputpath_u as base64 of UTF-16BE,
 * outputid, key=value pairs, values possibly in double quotes), converts a plain text or
 * HTML file to fi_text, fi_html or fi_searchml and exits with 0, or 1 for bad arguments /
 * an unsupported output id, or 2 when the input can't be read or the output written.
 */
package exporter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Exporter {

    public static void main(String[] args) {
        Map<String, String> opts = new HashMap<>();
        for (String arg : args) {
            String a = unquote(arg);
            int eq = a.indexOf('=');
            if (eq > 0) opts.put(a.substring(0, eq), unquote(a.substring(eq + 1)));
        }
        String in = decode(opts.get("inputpath_u"));
        String out = decode(opts.get("outputpath_u"));
        String id = opts.get("outputid");
        if (in == null || out == null || id == null) System.exit(1);

        List<String> paras;
        try {
            String text = new String(Files.readAllBytes(Path.of(in)), StandardCharsets.UTF_8);
            paras = isHtml(in, text) ? htmlParagraphs(text) : textParagraphs(text);
        } catch (IOException e) {
            System.exit(2);
            return;
        }
        StringBuilder sb = new StringBuilder();
        switch (id) {
            case "fi_text":
                sb.append(String.join("\n\n", paras)).append('\n');
                break;
            case "fi_html":
                sb.append("<html><body>\n");
                for (String p : paras) sb.append("<p>").append(escape(p)).append("</p>\n");
                sb.append("</body></html>\n");
                break;
            case "fi_searchml":
                sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<searchml><doc_content>\n");
                for (String p : paras) sb.append("<p>").append(escape(p)).append("</p>\n");
                sb.append("</doc_content></searchml>\n");
                break;
            default:
                System.exit(1);
        }
        try {
            Files.write(Path.of(out), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            System.exit(2);
        }
        System.exit(0);
    }

    static String unquote(String s) {
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }

    static String decode(String b64) {
        return b64 == null ? null : new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_16BE);
    }

    static boolean isHtml(String path, String text) {
        String p = path.toLowerCase();
        return p.endsWith(".htm") || p.endsWith(".html") || text.toLowerCase().contains("<html");
    }

    static List<String> textParagraphs(String text) {
        List<String> paras = new ArrayList<>();
        for (String p : text.split("\\r?\\n\\s*\\r?\\n")) {
            p = p.trim().replaceAll("\\s+", " ");
            if (!p.isEmpty()) paras.add(p);
        }
        return paras;
    }

    static List<String> htmlParagraphs(String html) {
        String s = html.replaceAll("(?is)<(script|style|head)\\b.*?</\\1>", " ")
                .replaceAll("(?i)</?(p|br|div|h[1-6]|li|tr|td|title|blockquote|pre)\\b[^>]*>", "\n\n")
                .replaceAll("(?s)<[^>]*>", " ");
        List<String> paras = new ArrayList<>();
        for (String p : textParagraphs(s)) paras.add(unescape(p));
        return paras;
    }

    static String unescape(String s) {
        Matcher m = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|amp|lt|gt|quot|apos|nbsp);").matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String e = m.group(1), r;
            switch (e) {
                case "amp": r = "&"; break;
                case "lt": r = "<"; break;
                case "gt": r = ">"; break;
                case "quot": r = "\""; break;
                case "apos": r = "'"; break;
                case "nbsp": r = " "; break;
                default:
                    r = new String(Character.toChars(e.length() > 1 && (e.charAt(1) == 'x' || e.charAt(1) == 'X')
                            ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1))));
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(r));
        }
        return m.appendTail(sb).toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
