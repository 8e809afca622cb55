/*
 * Starts a chat peer from the command line by looking up the server's remote object in the RMI
 * registry, building the peer list window and the remote peer object, and then registering with
 * the server under the given nickname. Closing the list window unregisters the peer before the
 * window is disposed, and a refused registration ends the process.
 */
package peer;

import interfaces.PeerToServerInterface;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.Naming;

import javax.swing.JFrame;

import view.PeerList;

/**
 *
 * Peer is the main class that the user runs to create a peer within the server.
 *
**/
public class Peer 
{
    public static void main(String[] args) 
    {
        if (args.length != 3) 
        {
            System.out.println("java -jar Peer.jar <nickname> <host> <port>");
        } 
        else 
        {
            try 
            {
                String name = args[0];
                String registryURL = "rmi://" + args[1] + ":" + args[2] + "/ChatUB";
                System.out.println("registryURL: " + registryURL);
                PeerToServerInterface peerToServerInterface = (PeerToServerInterface) Naming.lookup(registryURL);
                PeerList peerList = new PeerList(name);
                PeerImpl peerImpl = new PeerImpl(name, peerList, peerToServerInterface);
                peerList.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                peerList.setVisible(true);
                peerList.addWindowListener(new WindowAdapter() {

                    @Override
                    public void windowClosing(WindowEvent e) {
                        try 
                        {
                            // The same PeerImpl fills both callback roles, as in register, and the
                            // server then tells the remaining peers to refresh their lists.
                            peerToServerInterface.unregister(name, peerImpl, peerImpl);
                        } 
                        catch (Exception rE) 
                        {
                            System.out.println("Exception in Peer:\n" + rE);
                            rE.printStackTrace();
                        }
                        System.out.println("Closed");
                        e.getWindow().dispose();
                    }
                });
                // register returns false when the nickname is already taken on the server, and the
                // process then exits.
                boolean registered = peerToServerInterface.register(name, peerImpl, peerImpl);
                if (!registered)
                    System.exit(0);
            } 
            catch (Exception rE) 
            {
                System.err.println("Exception in Peer:\n" + rE);
            }
        }
    }

}
