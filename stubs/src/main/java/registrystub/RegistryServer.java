/*
 * Stand-in for the metadata schema registry server, which this machine lacks. It answers the two
 * requests the client sends (registry/Search and registry/Submit) from an RDF data file that ships
 * beside it and from what was published to it since it started.
 */
package registrystub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.ResourceFactory;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.vocabulary.RDF;
import com.hp.hpl.jena.vocabulary.RDFS;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * A registry on 127.0.0.1: {@code GET <path>?command=search&searchtype=all&query=<text>} answers
 * RDF/XML of the resources whose labels, titles or comments hold the text, with what is needed to
 * show them; {@code POST <path>} with {@code command=publish&id=<URI>&content=<RDF/XML>} stores the
 * content as the description of the id (empty content removes it).
 */
public class RegistryServer implements HttpHandler {
    private static final String IEMSR = "http://www.raltenix.ac.uk/projects/iemsr/terms/";
    private static final String DC = "http://purl.org/dc/elements/1.1/";
    /** The literals a search looks in. */
    private static final Property[] SEARCHED = {
        RDFS.label, RDFS.comment, prop(DC, "title"), prop(DC, "description")
    };
    /** The links followed from a hit to what the client needs to show it (a value's type is its data type). */
    private static final Property[] FOLLOWED = {
        prop(IEMSR, "isMemberOf"), prop(DC, "publisher"), prop(IEMSR, "uses"), prop(IEMSR, "encodingScheme"), RDF.type
    };

    private final Model seed;
    /** Published descriptions by their id, in the order they came. */
    private final Map published = new LinkedHashMap();
    private final String path;
    private HttpServer server;

    /**
     * @param seed the registry's data
     * @param path the end point's path, e.g. "/registry"
     */
    public RegistryServer(Model seed, String path) {
        this.seed = seed;
        this.path = path;
    }

    /**
     * Starts serving on 127.0.0.1.
     * @param port the port, or 0 for a free one
     * @return the port served on
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    /** Stops serving. */
    public void stop() {
        server.stop(0);
    }

    /**
     * Reads the data file that ships with the stand-in.
     * @return a model of the registry's data
     */
    public static Model loadSeed() {
        Model m = ModelFactory.createDefaultModel();
        m.read(RegistryServer.class.getResourceAsStream("registry-data.rdf"), "");
        return m;
    }

    /**
     * Serves the registry: {@code java registrystub.RegistryServer PORT [PATH]}.
     */
    public static void main(String[] args) throws IOException {
        String path = args.length > 1 ? args[1] : "/registry";
        int port = new RegistryServer(loadSeed(), path).start(Integer.parseInt(args[0]));
        System.out.println("Registry stand-in at http://127.0.0.1:" + port + path);
    }

    public synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        int status = 404;
        String body = "";
        if (exchange.getRequestURI().getPath().equals(path)) {
            if (method.equals("GET")) {
                Map q = form(exchange.getRequestURI().getRawQuery(), "ISO-8859-1");
                if ("search".equals(q.get("command")) && q.get("query") != null) {
                    status = 200;
                    body = search((String) q.get("query"));
                }
            } else if (method.equals("POST")) {
                Map q = form(new String(readAll(exchange.getRequestBody()), "UTF-8"), "UTF-8");
                if ("publish".equals(q.get("command")) && q.get("id") != null) {
                    status = publish((String) q.get("id"), (String) q.get("content"));
                }
            }
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", status == 200 && bytes.length > 0
            ? "application/rdf+xml; charset=UTF-8" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Stores the content as the description of the id, or removes it when the content is empty.
     * @return the HTTP status: 200, or 400 for content that is not RDF/XML
     */
    int publish(String id, String content) {
        if (content == null || content.trim().length() == 0) {
            published.remove(id);
            return 200;
        }
        Model m = ModelFactory.createDefaultModel();
        try {
            m.read(new StringReader(content), "");
        } catch (RuntimeException e) {
            return 400;
        }
        published.put(id, m);
        return 200;
    }

    /**
     * @return RDF/XML of every resource whose searched literals hold the text, ignoring case,
     * together with what the client needs to show each
     */
    String search(String text) {
        Model all = ModelFactory.createDefaultModel();
        all.add(seed);
        for (Iterator i = published.values().iterator(); i.hasNext();)
            all.add((Model) i.next());
        String needle = text.trim().toLowerCase();
        Model answer = ModelFactory.createDefaultModel();
        Set done = new HashSet();
        for (int p = 0; p < SEARCHED.length; p++) {
            StmtIterator it = all.listStatements(null, SEARCHED[p], (RDFNode) null);
            while (it.hasNext()) {
                Statement s = it.nextStatement();
                if (s.getObject() instanceof Literal
                    && ((Literal) s.getObject()).getLexicalForm().toLowerCase().indexOf(needle) >= 0) {
                    Resource hit = s.getSubject();
                    describe(all, hit, answer, done);
                    // the members of a hit (a vocabulary's elements, a profile's usages) and the
                    // values of a data type
                    addSubjects(all, all.listStatements(null, prop(IEMSR, "isMemberOf"), hit), answer, done);
                    addSubjects(all, all.listStatements(null, RDF.type, hit), answer, done);
                }
            }
        }
        answer.setNsPrefix("iemsr", IEMSR);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        answer.write(out, "RDF/XML");
        try {
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void addSubjects(Model all, StmtIterator it, Model answer, Set done) {
        while (it.hasNext())
            describe(all, it.nextStatement().getSubject(), answer, done);
    }

    /** Adds the resource's statements and, through the followed links, what it refers to. */
    private void describe(Model all, Resource r, Model answer, Set done) {
        if (!done.add(r))
            return;
        answer.add(all.listStatements(r, null, (RDFNode) null));
        for (int p = 0; p < FOLLOWED.length; p++) {
            StmtIterator it = all.listStatements(r, FOLLOWED[p], (RDFNode) null);
            while (it.hasNext()) {
                RDFNode o = it.nextStatement().getObject();
                if (o instanceof Resource)
                    describe(all, (Resource) o, answer, done);
            }
        }
    }

    private static Map form(String encoded, String charset) throws IOException {
        Map m = new HashMap();
        if (encoded == null)
            return m;
        String[] pairs = encoded.split("&");
        for (int i = 0; i < pairs.length; i++) {
            int eq = pairs[i].indexOf('=');
            if (eq > 0)
                m.put(URLDecoder.decode(pairs[i].substring(0, eq), charset),
                      URLDecoder.decode(pairs[i].substring(eq + 1), charset));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Property prop(String ns, String name) {
        return ResourceFactory.createProperty(ns, name);
    }
}
