/*
 * Drives Peer.main against the server started by the fixture and checks the result two ways:
 * through the server's registered nicknames and through each peer's list window. A wrong argument
 * count only prints the usage line. A started peer shows its window and registers. Every window
 * comes to list all registered names, and closing a window removes that peer everywhere.
 */
package peer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.JFrame;

import org.junit.Test;

import support.ChatFixture;
import view.PeerList;

/**
 *
 * Tests of a peer's start, its list of peers and its leaving.
 *
**/
public class PeerTest extends ChatFixture
{
    @Test
    public void withoutThreeArgumentsMainPrintsTheUsageOnly() throws Exception
    {
        String out = printed(() -> Peer.main(new String[] {"cal", "localhost"}));
        assertEquals("java -jar Peer.jar <nickname> <host> <port>", out.trim());
        assertNull(findWindow("Welcome, cal"));
        assertTrue(server.getPeers().isEmpty());
    }

    @Test
    public void mainOpensTheListWindowAndRegisters() throws Exception
    {
        assertTrue(startPeer("dan").isShowing());
        assertEquals(names("dan"), server.getPeers());
    }

    @Test
    public void everyListShowsTheRegisteredNicknames() throws Exception
    {
        PeerList gus = startPeer("gus");
        PeerList hal = startPeer("hal");
        // Each list learns of the other peer only through an asynchronous callback, so both are
        // polled rather than read once.
        await("both listed", () -> listed(gus).equals(names("gus", "hal")) && listed(hal).equals(names("gus", "hal")));
    }

    @Test
    public void closingTheListWindowUnregistersThePeer() throws Exception
    {
        PeerList eve = startPeer("eve");
        PeerList fay = startPeer("fay");
        // Waits until fay has seen eve, so that eve's later disappearance is a real change to
        // fay's list.
        await("eve listed by fay", () -> listed(fay).size() == 2);
        // With dispose on close, the closing event below releases only this window, so any
        // unregistering must come from the window's own close handling.
        eve.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        close(eve);
        await("eve dropped", () -> listed(fay).equals(names("fay")));
        assertEquals(names("fay"), server.getPeers());
    }
}
