// Stand-in for the host IDE API (not the real host): only the members the plug-in calls.
package com.borland.primetime.help.scanner;

import com.borland.primetime.help.helpdb.DbIndex;
import com.borland.primetime.help.helpdb.DbSearch;
import com.borland.primetime.help.helpdb.DbToc;
import com.borland.primetime.help.helpdb.DbUrlList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Builds a help database from the books listed in a books file. The file
 * "&lt;basePath&gt;/&lt;name&gt;.books" has one line per book,
 * "title|prefix|list file|archive|flags...|encoding"; the archive (a zip or jar of HTML pages,
 * relative to basePath) is indexed into the database "&lt;name&gt;" in basePath: one contents entry
 * for the book and one below it for each page, and, with search, the page words and titles.
 */
public class HelpScanner {
    private static final Pattern TITLE = Pattern.compile("(?is)<title[^>]*>(.*?)</title>");
    private static final Pattern TAG = Pattern.compile("(?s)<!--.*?-->|<script.*?</script>|<style.*?</style>|<[^>]*>");

    private int nextId = 1;

    /**
     * @param listener unused
     * @param search also build the search and index files
     * @param verbose print each book as it is scanned
     */
    public HelpScanner(String basePath, String booksFile, Object listener, boolean search, boolean verbose) {
        String name = booksFile.indexOf('.') > 0 ? booksFile.substring(0, booksFile.lastIndexOf('.')) : booksFile;
        DbToc toc = new DbToc();
        DbUrlList urls = new DbUrlList(Locale.ENGLISH);
        DbSearch words = new DbSearch(null, Locale.ENGLISH);
        DbIndex index = new DbIndex(null);
        toc.create(basePath, name);
        urls.create(basePath, name);
        words.create(basePath, name);
        index.create(basePath, name);
        try {
            String[] lines = new String(read(new FileInputStream(new File(basePath, booksFile))), "ISO-8859-1").split("\\r?\\n");
            for (int i = 0; i < lines.length; i++) {
                String[] f = lines[i].split("\\|");
                if (f.length < 4) {
                    continue;
                }
                if (verbose) {
                    System.out.println("Scanning " + f[0] + " (" + f[3] + ")");
                }
                scanBook(new File(basePath, f[3]), f[0], f[3], f.length > 7 ? f[7] : "ISO-8859-1",
                         toc, urls, search ? words : null, index);
            }
        } catch (IOException e) {
            if (verbose) {
                e.printStackTrace();
            }
        }
        toc.close();
        urls.close();
        words.close();
        index.close();
    }

    private void scanBook(File archive, String title, String archiveName, String encoding, DbToc toc,
                          DbUrlList urls, DbSearch words, DbIndex index) throws IOException {
        if (!archive.isFile()) {
            return;
        }
        ZipFile zip = new ZipFile(archive);
        try {
            List pages = new ArrayList();
            for (Enumeration e = zip.entries(); e.hasMoreElements();) {
                String entry = ((ZipEntry) e.nextElement()).getName();
                String lower = entry.toLowerCase(Locale.ENGLISH);
                if (lower.endsWith(".html") || lower.endsWith(".htm")) {
                    pages.add(entry);
                }
            }
            if (pages.isEmpty()) {
                return;
            }
            Collections.sort(pages);
            String first = zip.getEntry("index.html") != null ? "index.html" : (String) pages.get(0);
            int bookId = nextId++;
            urls.set(bookId, title, archiveName, first);
            toc.set(title.toCharArray(), title.length(), first.toCharArray(), first.length(), 1, bookId);
            for (int p = 0; p < pages.size(); p++) {
                String page = (String) pages.get(p);
                String html = new String(read(zip.getInputStream(zip.getEntry(page))), encoding);
                Matcher m = TITLE.matcher(html);
                String pageTitle = m.find() ? m.group(1).replaceAll("\\s+", " ").trim() : page;
                int id = nextId++;
                urls.set(id, pageTitle, archiveName, page);
                toc.set(pageTitle.toCharArray(), pageTitle.length(), page.toCharArray(), page.length(), 2, id);
                if (words != null) {
                    words.addPage(id, TAG.matcher(html).replaceAll(" "));
                    index.add(id, pageTitle, id, page);
                }
            }
        } finally {
            zip.close();
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
