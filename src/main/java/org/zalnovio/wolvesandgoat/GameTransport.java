/*
 * Base transport for a two-player match whose send and lifecycle methods do nothing, so subclasses
 * supply the behaviour. It keeps the activity, the listener that receives peer events, and the
 * request code passed to findOpponent.
 */
package org.zalnovio.wolvesandgoat;

import android.app.Activity;

public class GameTransport
{
	/**
	 * Protocol version sent in the handshake; a peer announcing a higher one is refused.
	 */
	protected static int VERSION = 1;
	
	public GameTransport( Activity pActivity, TransportListener pListener )
	{
		mActivity = pActivity;
		mTransportListener = pListener;
	}
	
	public void close()
	{
		;
	}
	
	public void findOpponent( int pRcResult )
	{
		mRcResult = pRcResult;
	}

	public void startGame()
	{
		;
	}

	protected void processError( int pErrorCode )
	{
		// The listener is told first, then close runs, which dispatches to any subclass override.
		mTransportListener.transportError( pErrorCode );
		close();
	}
	
	public void sendYouTurnCmd()
	{
	};

	public void sendChipSelectedCmd( int pSelectedChip ) 
	{
	};
	
	public void sendMovedCmd( int pSelectedChip, int pRow, int pCol ) 
	{
	};
	
	public interface TransportListener
	{
		public void peerConnected( String peer );
		public void peerDisconnected();
		public void gameStarted( String pMyName, String pOpponentName, boolean pIsMyFirst );
		public void opponentSelectedChip( int pSelectedChip );
		public void opponentMadeTurn( int pChipNum, int pRow, int pCol );
		public void transportError( int pErrorCode );
	}

	protected Activity mActivity;
	protected TransportListener mTransportListener;
	protected int mPeerVersion;
	protected int mRcResult;
}
