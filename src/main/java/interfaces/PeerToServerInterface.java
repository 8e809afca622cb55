package interfaces;

import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * PeerToServerInterface is a remote interface used to connect and disconnect 
 * server to a peer. Provides functions to get current peers.
 *
 */
public interface PeerToServerInterface extends Pingable {

    //Registration of a peer to a server. 
    boolean register(String peerName, ServerToPeerInterface p2sInterface, PeerToPeerInterface p2pInterface) throws RemoteException;

    // Disconnection of a peer from a server.
    void unregister(String peerName, ServerToPeerInterface p2sInterface, PeerToPeerInterface p2pInterface) throws RemoteException;

    // Find a peer.
    PeerToPeerInterface getPeer(String name) throws RemoteException;

    // Get all the peers.
    ArrayList<String> getPeers() throws RemoteException;
}
