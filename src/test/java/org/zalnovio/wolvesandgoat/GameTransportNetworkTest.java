/*
 * Tests GameTransportNetwork's message handling by passing JSON objects straight to parseMessage
 * and recording each listener callback as a string in mHeard. Each test then compares the exact
 * sequence of callbacks. open() builds the transport with a null first argument and calls
 * findOpponent(1) before any message arrives.
 */
package org.zalnovio.wolvesandgoat;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class GameTransportNetworkTest {
    /**
     * Only open() replaces the transport; this list is never cleared, so events from several
     * open() calls within one test gather here in order.
     */
    private final List<String> mHeard = new ArrayList<>();
    private GameTransportNetwork mTransport;

    @Before
    public void open() {
        mTransport = new GameTransportNetwork(null, new GameTransport.TransportListener() {
            public void peerConnected(String pPeer) {
                mHeard.add("peer " + pPeer);
            }

            public void peerDisconnected() {
                mHeard.add("left");
            }

            public void gameStarted(String pMyName, String pOpponentName, boolean pIsMyFirst) {
                mHeard.add("started " + pOpponentName + " " + pIsMyFirst);
            }

            public void opponentSelectedChip(int pSelectedChip) {
                mHeard.add("selected " + pSelectedChip);
            }

            public void opponentMadeTurn(int pChipNum, int pRow, int pCol) {
                mHeard.add("moved " + pChipNum + " " + pRow + " " + pCol);
            }

            public void transportError(int pErrorCode) {
                mHeard.add("error " + pErrorCode);
            }
        });
        mTransport.findOpponent(1);
    }

    private void receive(String pJson) throws Exception {
        mTransport.parseMessage(new JSONObject(pJson));
    }

    @Test
    public void theLargerSeedMovesFirst() throws Exception {
        // A handshake (cmd 0) with seed 0 makes this side move first, and a later one with seed
        // 999999 makes it second. This needs the local seed to fall between the two.
        receive("{cmd:0, version:1, name:'Ann', value:0}");
        mTransport.startGame();
        // A second open() builds a fresh transport, so the second handshake starts from scratch
        // while its events join the same list.
        open();
        receive("{cmd:0, version:1, name:'Bob', value:999999}");
        mTransport.startGame();
        assertEquals(List.of("peer Ann", "started Ann true", "peer Bob", "started Bob false"), mHeard);
    }

    @Test
    public void aPeerOfAHigherVersionIsRefused() throws Exception {
        // A peer of version 2 gets error code 1 and no peer or start callbacks.
        receive("{cmd:0, version:2, name:'Ann', value:5}");
        assertEquals(List.of("error 1"), mHeard);
    }

    @Test
    public void movesReachTheListenerAndBadCommandsAreErrors() throws Exception {
        // Commands 2 (select) and 3 (move) reach the listener. Error 2 comes from cmd 1, the
        // unknown cmd 7, a missing cmd, row 7 (rows run 0 to 6) and chip 6 (chips run 0 to 5).
        receive("{cmd:2, value:3}");
        receive("{cmd:3, value:3, row:4, col:2}");
        receive("{cmd:1}");
        receive("{cmd:7}");
        receive("{value:3}");
        receive("{cmd:3, value:3, row:7, col:2}");
        receive("{cmd:3, value:6, row:4, col:2}");
        assertEquals(List.of("selected 3", "moved 3 4 2", "error 2", "error 2", "error 2", "error 2"), mHeard);
    }
}
