/*
 * Starts one OpenEJB server in its own JVM for all tests and waits for its log to report it ready;
 * each test then runs CartClient in a separate JVM, feeds it scripted answers at each prompt, and
 * checks the exit status and output that run() returns. After three opening prompts, the answers
 * 1, 2, 3 and 4 add a book, remove one, list the cart and exit.
 */
package samples.sfsbfailover.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What CartClient does, each run as a user runs it, in its own process, against
 * the Cart bean in an OpenEJB server that these tests start.
 */
class CartClientTest {

    private static final String JAVA = System.getProperty("java.home") + "/bin/java";
    private static final String CLASSPATH = System.getProperty("java.class.path");
    /**
     * Used for the server and for the client run without arguments.
     */
    private static final String APPCLIENT_CLASSPATH =
        CLASSPATH + File.pathSeparator + "src/main/appclient";
    private static final String FACTORY =
        "java.naming.factory.initial=org.apache.openejb.client.RemoteInitialContextFactory";
    private static final String[] SERVER_ARGS = {
        FACTORY, "java.naming.provider.url=ejbd://127.0.0.1:4201" };

    private static Process server;

    @BeforeAll
    static void startServer() throws Exception {
        // Deleting the old log keeps a Ready! line from an earlier run from passing the wait
        // below.
        File log = new File("target/openejb.log");
        log.delete();
        // The server deploys beans found in classpath entries ending in classes or appclient and
        // binds each under ejb/ and its bean name; stderr is merged into the log it writes.
        server = new ProcessBuilder(JAVA, "-cp", APPCLIENT_CLASSPATH,
                                    "-Dopenejb.home=target/openejb",
                                    "-Dopenejb.deployments.classpath.include=.*/(classes|appclient)/?",
                                    "-Dopenejb.jndiname.format=ejb/{ejbName}",
                                    "-Dadmin.disabled=true", "-Dejbds.disabled=true",
                                    "org.apache.openejb.server.Main")
            .redirectErrorStream(true).redirectOutput(log).start();
        // Polls at most 600 times 100 ms apart, about a minute, and gives up early if the process
        // dies.
        for (int i = 0; i < 600 && server.isAlive(); i++) {
            if (log.exists() && Files.readString(log.toPath()).contains("Ready!")) {
                return;
            }
            Thread.sleep(100);
        }
        // Reached both on timeout and when the server exits before printing Ready!.
        throw new IllegalStateException("OpenEJB did not start; see " + log);
    }

    @AfterAll
    static void stopServer() {
        server.destroy();
    }

    /**
     * Run CartClient, giving each answer after a prompt and ending the input
     * when they run out; returns its exit status, a new line and its output.
     */
    private static String run(String classpath, String[] args, String... answers)
        throws Exception {
        ArrayList command = new ArrayList(Arrays.asList(
            JAVA, "-cp", classpath, "samples.sfsbfailover.client.CartClient"));
        command.addAll(Arrays.asList(args));
        // Merging stderr puts exception messages into the text the tests check.
        Process client = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(client.getInputStream()));
        Writer in = new OutputStreamWriter(client.getOutputStream());
        StringBuilder text = new StringBuilder();
        int next = 0;
        String line;
        while ((line = out.readLine()) != null) {
            text.append(line).append('\n');
            // A prompt is a whole line starting with Press, Please or Enter and a space and ending
            // in three dots; the Cart contents.... heading starts otherwise, so it gets no answer.
            if (line.matches("(Press|Please|Enter) .*\\.\\.\\.")) {
                if (next < answers.length) {
                    in.write(answers[next++] + "\n");
                    in.flush();
                } else {
                    // Once answers run out, closing stdin gives the client end of input at its
                    // next read.
                    in.close();
                }
            }
        }
        // The exit status comes first so tests can check startsWith("0\n").
        return client.waitFor() + "\n" + text;
    }

    @Test
    void connectsAndEndsWithTheInput() throws Exception {
        // Three empty answers pass the opening prompts, then input ends, which must still give
        // status 0.
        String text = run(CLASSPATH, SERVER_ARGS, "", "", "");
        assertTrue(text.startsWith("0\n"));
        assertTrue(text.contains("Created Initial Context\n"));
        assertTrue(text.contains("Obtained EJB home reference object.\n"));
        assertTrue(text.contains("Created EJB remote reference object.\n"));
    }

    @Test
    void addsABook() throws Exception {
        String text = run(CLASSPATH, SERVER_ARGS, "", "", "", "1", "Dune", "3");
        assertTrue(text.contains("Added the book to the cart.\n"));
        assertTrue(text.contains("Cart contents....\nDune\n"));
    }

    @Test
    void removesABook() throws Exception {
        String text = run(CLASSPATH, SERVER_ARGS, "", "", "",
                          "1", "Dune", "1", "Emma", "2", "Dune", "3");
        assertTrue(text.contains("Removed the book from the cart.\n"));
        assertTrue(text.contains("Cart contents....\nEmma\n\n"));
    }

    @Test
    void listsOnlyItsOwnCart() throws Exception {
        // The cart is empty although earlier runs added books, since each run creates its own
        // bean.
        String text = run(CLASSPATH, SERVER_ARGS, "", "", "", "3");
        assertTrue(text.contains("Cart contents....\n\nDo you want to - \n"));
    }

    @Test
    void exitsOnFour() throws Exception {
        // After 4 the client must exit before acting on the 3, so no listing appears.
        String text = run(CLASSPATH, SERVER_ARGS, "", "", "", "4", "3");
        assertTrue(text.startsWith("0\n"));
        assertFalse(text.contains("Cart contents"));
    }

    @Test
    void rejectsBlankBookNames() throws Exception {
        String text = run(CLASSPATH, SERVER_ARGS, "", "", "", "1", " ", "2", "", "3");
        // Splitting with limit -1 keeps trailing pieces, so matches are pieces minus one: the
        // blank and the empty name each give the message, three pieces, two matches.
        assertEquals(2, text.split("\nInvalid book name\n", -1).length - 1);
        assertTrue(text.contains("Cart contents....\n\n"));
    }

    @Test
    void reportsMissingBookAndGoesOn() throws Exception {
        String text = run(CLASSPATH, SERVER_ARGS, "", "", "", "2", "Ulysses", "3");
        assertTrue(text.startsWith("0\n"));
        assertTrue(text.contains("Ulysses not in cart.\n"));
        assertTrue(text.contains("Cart contents....\n"));
    }

    @Test
    void connectsAsApplicationClientWithoutArguments() throws Exception {
        String text = run(APPCLIENT_CLASSPATH, new String[0], "", "", "", "1", "Dune", "3");
        assertTrue(text.startsWith("0\n"));
        assertTrue(text.contains("Cart contents....\nDune\n"));
    }

    @Test
    void failsWithStatusOneWithoutServer() throws Exception {
        // Port 1 has no server, so the client must fail and exit with status 1.
        String text = run(CLASSPATH,
                          new String[] { FACTORY, "java.naming.provider.url=ejbd://127.0.0.1:1" });
        assertTrue(text.startsWith("1\n"));
        assertTrue(text.contains("\nCaught an unexpected exception!\n"));
    }
}
