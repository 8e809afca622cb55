/*
 * Runs amy and ben as peers in this JVM and drives their list windows by selecting a nickname and
 * clicking the button. It then finds the resulting ChatWindow frames by their titles. The tests
 * check four things: choosing oneself opens nothing, and a conversation opens one window on each
 * side without duplicates. Typed lines show in both transcripts in order, and closing either side
 * closes both. A conversation also reopens after a peer's process ends and the peer rejoins.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import support.ChatFixture;

/**
 *
 * Tests of a conversation between two peers: opening, chatting and closing it.
 *
**/
public class ChatWindowTest extends ChatFixture
{
    private PeerList amy;
    private PeerList ben;

    @Before
    public void startPeers() throws Exception
    {
        amy = startPeer("amy");
        ben = startPeer("ben");
        // startPeer only waited for each peer to see itself, so amy's list may still lack ben
        // until the callback arrives.
        await("ben listed by amy", () -> listed(amy).equals(names("amy", "ben")));
    }

    private static void open(PeerList list, String peer)
    {
        // Selects without scrolling, then clicks the first button found in the window.
        find(list, JList.class).setSelectedValue(peer, false);
        find(list, JButton.class).doClick();
    }

    private static int chatWindows()
    {
        int open = 0;
        for (Window window : Window.getWindows())
        {
            // Counts only displayable chat windows, since disposed ones stay in getWindows.
            open += window.isDisplayable() && window instanceof ChatWindow ? 1 : 0;
        }
        return open;
    }

    private static void send(Frame window, String line)
    {
        JTextField field = find(window, JTextField.class);
        field.setText(line);
        // Fires the field's action listeners as if Enter were pressed.
        field.postActionEvent();
    }

    @Test
    public void createConversationOpensAWindowOnEachSide()
    {
        open(amy, "amy");
        // Selecting one's own nickname opens no conversation.
        assertEquals(0, chatWindows());
        open(amy, "ben");
        assertNotNull(findWindow("Me: amy talking to: ben"));
        assertNotNull(findWindow("Me: ben talking to: amy"));
        // Asking again from either side keeps the count at two, one window per side.
        open(amy, "ben");
        open(ben, "amy");
        assertEquals(2, chatWindows());
    }

    @Test
    public void linesShowInBothWindows()
    {
        open(amy, "ben");
        Frame amyWindow = findWindow("Me: amy talking to: ben");
        Frame benWindow = findWindow("Me: ben talking to: amy");
        send(amyWindow, "hello");
        send(benWindow, "hi");
        // Checked without waiting, so both lines must already be in both transcripts when each
        // send returns.
        assertEquals("[amy]: hello\n[ben]: hi\n", find(amyWindow, JTextArea.class).getText());
        assertEquals("[amy]: hello\n[ben]: hi\n", find(benWindow, JTextArea.class).getText());
    }

    @Test
    public void closingEitherSideClosesBothAndAllowsANewConversation() throws Exception
    {
        open(amy, "ben");
        close(findWindow("Me: ben talking to: amy"));
        await("both closed", () -> chatWindows() == 0);
        open(amy, "ben");
        close(findWindow("Me: amy talking to: ben"));
        await("both closed", () -> chatWindows() == 0);
        open(amy, "ben");
        assertEquals(2, chatWindows());
    }

    @Test
    public void closingAfterThePeerQuitAllowsANewConversationWhenItReturns() throws Exception
    {
        // Kim runs in a separate JVM with the same classpath, so killing it ends that peer without
        // any window close; the hostname property makes its exported objects reachable at
        // localhost.
        Process kim = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.rmi.server.hostname=localhost",
                "-cp", System.getProperty("java.class.path"), "peer.Peer", "kim", "localhost", "1099").start();
        await("kim listed", () -> listed(amy).contains("kim"));
        open(amy, "kim");
        // kim quits with the conversation open; its process ends and the test unregisters it, as its list window would
        kim.destroy();
        kim.waitFor();
        server.unregister("kim", null, null);
        await("kim dropped", () -> !listed(amy).contains("kim"));
        // Amy closes her side while the other peer is gone.
        close(findWindow("Me: amy talking to: kim"));
        // Kim rejoins inside this JVM, so its new conversation window can be found by title.
        startPeer("kim");
        await("kim listed again", () -> listed(amy).contains("kim"));
        open(amy, "kim");
        assertNotNull(findWindow("Me: kim talking to: amy"));
    }
}
