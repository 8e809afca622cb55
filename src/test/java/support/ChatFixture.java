/*
 * Sets up each test: Server.main runs first and the object bound as ChatUB is looked up as the
 * server stub, and every window in the JVM is disposed afterwards. Peers run in this JVM through
 * Peer.main. Tests then find their frames by title, search component trees for widgets and read
 * list contents. They also poll for asynchronous callbacks with a ten-second limit. printed swaps
 * System.out to capture what an action writes.
 */
package support;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import interfaces.PeerToServerInterface;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import org.junit.After;
import org.junit.Before;

import peer.Peer;
import server.Server;
import view.PeerList;

/**
 *
 * ChatFixture starts a fresh server for each test with Server.main, starts
 * peers with Peer.main and finds, reads and closes their windows as a user would.
 *
**/
public abstract class ChatFixture
{
    /**
     * Stub shared by subclasses so tests can query and call the server directly, bypassing any
     * window.
     */
    protected PeerToServerInterface server;

    @Before
    public void startServer() throws Exception
    {
        Server.main(new String[0]);
        server = (PeerToServerInterface) Naming.lookup("rmi://localhost:1099/ChatUB");
    }

    @After
    public void disposeWindows()
    {
        // Window.getWindows also returns windows disposed earlier; disposing all of them keeps a
        // leftover frame from matching findWindow in the next test.
        for (Window window : Window.getWindows())
        {
            window.dispose();
        }
    }

    /** Starts a peer and waits for the server's callback that lists it in its own window. */
    protected static PeerList startPeer(String name) throws InterruptedException
    {
        Peer.main(new String[] {name, "localhost", "1099"});
        // The cast requires the welcome frame to be a PeerList.
        PeerList list = (PeerList) findWindow("Welcome, " + name);
        assertNotNull("no list window for " + name, list);
        await(name + " listed", () -> listed(list).contains(name));
        return list;
    }

    protected static Frame findWindow(String title)
    {
        for (Window window : Window.getWindows())
        {
            // The isDisplayable check skips disposed windows that getWindows still reports, and
            // the first displayable frame with the exact title wins.
            if (window.isDisplayable() && window instanceof Frame && title.equals(((Frame) window).getTitle()))
            {
                return (Frame) window;
            }
        }
        return null;
    }

    /**
     * Depth-first search in getComponents order, descending into every nested container, that
     * returns the first component of the given type, or null when none exists.
     */
    protected static <T> T find(Container container, Class<T> type)
    {
        for (Component component : container.getComponents())
        {
            if (type.isInstance(component))
            {
                return type.cast(component);
            }
            if (component instanceof Container)
            {
                T found = find((Container) component, type);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nicknames a list window shows, sorted; read again when a callback changes the list while it is copied. */
    protected static List<String> listed(PeerList list)
    {
        Object[] shown;
        try
        {
            // Reads the first JList in the window and requires its model to be a DefaultListModel;
            // a callback changing the model during toArray can raise the index exception.
            shown = ((DefaultListModel<?>) find(list, JList.class).getModel()).toArray();
        }
        catch (ArrayIndexOutOfBoundsException changed)
        {
            // Retries without limit until a copy completes undisturbed.
            return listed(list);
        }
        List<String> names = new ArrayList<>();
        for (Object name : shown)
        {
            names.add((String) name);
        }
        // Natural ordering lets callers compare with names given alphabetically, e.g. a copy of
        // [hal, gus] becomes [gus, hal].
        names.sort(null);
        return names;
    }

    protected static List<String> names(String... names)
    {
        // Returns a fixed-size list that equals any List holding the same elements in the same
        // order.
        return Arrays.asList(names);
    }

    protected static void close(Window window)
    {
        // Dispatches the closing event the way a user's close would, so the window's listeners and
        // its default close operation both run.
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
    }

    protected static void await(String what, BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            // The condition is checked before the deadline, so one already true passes at once;
            // past ten seconds the test fails with the given description.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Polls every 20 milliseconds.
            Thread.sleep(20);
        }
    }

    /** What the action prints on System.out. */
    protected static String printed(Runnable action)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(bytes, true));
        try
        {
            action.run();
        }
        finally
        {
            // Restores the real stream even when the action throws.
            System.setOut(out);
        }
        return bytes.toString();
    }
}
