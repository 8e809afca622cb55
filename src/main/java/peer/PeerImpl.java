/*
 * Acts as one peer's remote endpoint for both the server and other peers. Server callbacks rebuild
 * the peer list from the server's full name list. Chats live in chatWindows, keyed by the other
 * peer's name. Pressing the list button opens a local window and asks the chosen peer to open its
 * own. Incoming messages go to the window named by the sender, and closing a window on either side
 * makes the other side close its matching one.
 */
package peer;

import interfaces.PeerToPeerInterface;
import interfaces.PeerToServerInterface;
import interfaces.ServerToPeerInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import view.ChatWindow;
import view.PeerList;

/**
 *
 * This class implements both the server-to-peer and peer-to-peer interfaces.
 * PeerImpl implements all the main functionalities of a single peer, from
 * keeping the list of peers up to date to chatting with other peers.
 *
**/

public class PeerImpl extends UnicastRemoteObject implements ServerToPeerInterface, PeerToPeerInterface
{
    /**
     * Names last fetched from the server, replaced whole on every server callback.
     */
    private final ArrayList<String> peers;
    /**
     * One open ChatWindow per remote peer name; an entry is added when a chat opens on either side
     * and removed when either window closes.
     */
    private final ConcurrentHashMap<String, ChatWindow> chatWindows;
    private String name;
    private PeerList peerList;
    private PeerToServerInterface peerToServerInterface;

    protected PeerImpl(String name, PeerList peerList, PeerToServerInterface pToServerInterface) throws RemoteException 
    {
        this.name = name;
        this.peerToServerInterface = pToServerInterface;
        this.peers = new ArrayList<>();
        this.chatWindows = new ConcurrentHashMap<>();
        this.peerList = peerList;
        this.peerList.setOkButtonListener(new ActionListener() 
        {
            @Override
            public void actionPerformed(ActionEvent e) {
                // remember the peer now; the list selection may change during the remote calls and before the window closes
                String talkingTo = peerList.getSelected();
                // Chatting with yourself is skipped; getPeer returns null for a name the server
                // doesn't hold, and an existing window for that peer blocks a second one.
                if (!name.equals(talkingTo)) {
                    try {
                        PeerToPeerInterface newPeer = peerToServerInterface.getPeer(talkingTo);
                        if (newPeer != null && !chatWindows.containsKey(talkingTo)) {
                            ChatWindow chatWindow = new ChatWindow(name, talkingTo, newPeer);
                            // The other peer opens its own window keyed by this peer's name, so
                            // both sides route messages by each other's names.
                            newPeer.notifyPeerConnected(name);
                            chatWindow.addWindowListener(new WindowAdapter() {

                                @Override
                                public void windowClosing(WindowEvent e) {
                                    try {
                                        chatWindows.remove(talkingTo);
                                        newPeer.notifyPeerDisconnected(name);
                                    } catch (RemoteException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
                            chatWindows.put(talkingTo, chatWindow);
                        }
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Refetches the full list instead of adding one name, so the list also shows this peer;
     * synchronized so server callback threads can't interleave the clear and refill.
     */
    @Override
    public synchronized void notifyConnected(String peerConnected) throws RemoteException 
    {
        peers.clear();
        peers.addAll(peerToServerInterface.getPeers());
        peerList.clear();
        for (String p : peers) {
            peerList.addElement(p);
        }
    }

    @Override
    public synchronized void notifyDisconnected(String peerDisconnected) throws RemoteException 
    {
        peers.clear();
        peers.addAll(peerToServerInterface.getPeers());
        peerList.clear();
        for (String p : peers) {
            peerList.addElement(p);
        }
    }

    @Override
    public void ping() throws RemoteException 
    {
    }

    @Override
    public String getName() throws RemoteException 
    {
        return name;
    }

    /**
     * Called by the peer that opened the chat; its stub is fetched from the server by name, and
     * the window must be in chatWindows before notifyMessage looks it up by the sender's name.
     */
    @Override
    public synchronized void notifyPeerConnected(String talkingTo) throws RemoteException 
    {
        PeerToPeerInterface newPeer = peerToServerInterface.getPeer(talkingTo);
        ChatWindow chatWindow = new ChatWindow(name, talkingTo, newPeer);
        chatWindow.addWindowListener(new WindowAdapter() 
        {
            @Override
            public void windowClosing(WindowEvent e) 
            {
                try 
                {
                    chatWindows.remove(talkingTo);
                    newPeer.notifyPeerDisconnected(name);
                } catch (RemoteException e1) 
                {
                    e1.printStackTrace();
                }
            }
        });
        chatWindows.put(talkingTo, chatWindow);
    }

    /**
     * Reached when the other side closes its chat window; removes and closes the local one.
     */
    @Override
    public synchronized void notifyPeerDisconnected(String name) throws RemoteException 
    {
        chatWindows.remove(name).close();
    }

    /**
     * The sender passes its own name, the key this side used for the window.
     */
    @Override
    public synchronized void notifyMessage(String name, String message) throws RemoteException 
    {
        chatWindows.get(name).addTalkingToPeerMsg(message);
    }

}
