/*
 * Checks that Server.main prints its ready line and binds an object named Server under ChatUB.
 * Through the fixture's server stub, it also checks that a taken nickname is refused without
 * changing the list. Unregistering an unknown nickname is ignored.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import interfaces.Pingable;

import java.rmi.Naming;

import org.junit.Test;

import support.ChatFixture;

/**
 *
 * Tests of the server: its start, and the rules of registering and unregistering.
 *
**/
public class ServerTest extends ChatFixture
{
    @Test
    public void mainBindsTheServerAsChatUB() throws Exception
    {
        // The fixture already ran Server.main before this test, so this second run must still
        // report ready and leave the name bound.
        String out = printed(() -> Server.main(new String[0]));
        assertTrue(out, out.contains("Server ready."));
        assertEquals("Server", ((Pingable) Naming.lookup("rmi://localhost:1099/ChatUB")).getName());
    }

    @Test
    public void aRegisteredNicknameIsRefused() throws Exception
    {
        startPeer("ann");
        // The refusal comes back as false even with null for the other two arguments.
        assertFalse(server.register("ann", null, null));
        assertEquals(names("ann"), server.getPeers());
    }

    @Test
    public void unregisteringAnUnknownNicknameChangesNothing() throws Exception
    {
        startPeer("bea");
        server.unregister("nobody", null, null);
        assertEquals(names("bea"), server.getPeers());
    }
}
