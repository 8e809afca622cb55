package interfaces;

import java.rmi.RemoteException;

/**
 * PeerToPeerInterface is a remote interface used to notify a peer of certain
 * events.
 *
 */
public interface PeerToPeerInterface extends Pingable {

    // A method to notify a peer is pairing.
    void notifyPeerConnected(String newPeer) throws RemoteException;

    // A method to notify a peer has disconnected.
    void notifyPeerDisconnected(String peerName) throws RemoteException;

    // A method to send a message to another peer.
    void notifyMessage(String peerName, String message) throws RemoteException;
}
