/*
 * Implements the game's JSON command protocol on top of a sendMessage that subclasses deliver.
 * Each message has a cmd field: 0 is a handshake with version, name and a random seed, 1 is your
 * turn, 2 is chip selected, and 3 is chip moved with row and column. Seeds settle who moves first.
 * findOpponent clears both seeds to -1, startGame sends this side's seed, and a received handshake
 * stores the peer's; whichever of those two happens second calls gameStarted, and the higher seed
 * moves first.
 */
package org.zalnovio.wolvesandgoat;

import android.app.Activity;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class GameTransportNetwork extends GameTransport
{
	public GameTransportNetwork( Activity pActivity, TransportListener pListener )
	{
		super( pActivity, pListener );
	}

	@Override
	public void findOpponent( int pRcResult )
	{
		super.findOpponent( pRcResult );
		mOpponentName = "";
		mPeerVersion = 0;
		// -1 marks a seed that is not yet known, and checkFirstPlayer waits until neither seed is
		// -1.
		mMyFirstSeed = -1;
		setPeerFirstSeed( -1 );
	}
	
	@Override
	public void startGame()
	{
		super.startGame();
		sendHandShakingCmd( mMyName );
	}
	
	public void sendYouTurnCmd()
	{
		JSONObject jsonInfo = new JSONObject();
		try 
		{
			jsonInfo.put( KEY_CMD, 1 );
			sendMessage( jsonInfo );
		}
		catch( JSONException e )
		{
			processError( 3 );
		}
	};

	public void sendChipSelectedCmd( int pSelectedChip ) 
	{
		JSONObject jsonInfo = new JSONObject();
		try 
		{
			jsonInfo.put( KEY_CMD, 2 );
			jsonInfo.put( KEY_VALUE, pSelectedChip );
			sendMessage( jsonInfo );
		}
		catch( JSONException e )
		{
			processError( 3 );
		}
	};
	
	public void sendMovedCmd( int pSelectedChip, int pRow, int pCol ) 
	{
		JSONObject jsonInfo = new JSONObject();
		try 
		{
			jsonInfo.put( KEY_CMD, 3 );
			jsonInfo.put( KEY_VALUE, pSelectedChip );
			jsonInfo.put( KEY_ROW, pRow );
			jsonInfo.put( KEY_COL, pCol );
			sendMessage( jsonInfo );
		}
		catch( JSONException e )
		{
			processError( 3 );
		}
	};

	protected Random mRandom = new Random();

	/**
	 * Does nothing here, so this class alone sends nothing; subclasses override it.
	 */
	protected void sendMessage( JSONObject jsonMessage )
	{
		;
	}

	protected void sendHandShakingCmd( String pName )
	{
		JSONObject jsonInfo = new JSONObject();
		// Generated before sending, so the seed that goes out is the same one compared locally.
		mMyFirstSeed = genMyFirstSeed();
		try 
		{
			jsonInfo.put( KEY_CMD, 0 );
			jsonInfo.put( KEY_VERSION, GameTransport.VERSION );
			jsonInfo.put( KEY_NAME, pName );
			jsonInfo.put( KEY_VALUE, mMyFirstSeed );
			sendMessage( jsonInfo );
			// Starts the game now if the peer's handshake has already arrived.
			checkFirstPlayer();
		}
		catch( JSONException e )
		{
			processError( 3 );
		}
	}

	protected void parseMessage( JSONObject msg )
	{
		try
		{
			int command = msg.getInt( KEY_CMD );
			switch( command )
			{
				case 0: // handshaking
					parseHandshakeCmd( msg );
					break;
				
				case 1: // your turn
					// Received but not acted on.
					break;
						
				case 2: // chip selected
					parseChipSelectedCmd( msg );
					break;
					
				case 3: // chip moved
					parseMovedCmd( msg );
					break;
				
				default:
					processError( 2 );
					break;
			}
		}
		catch( JSONException e )
		{
			processError( 2 );
		}
	}
	
	private void parseHandshakeCmd( JSONObject msg ) throws JSONException
	{
		mPeerVersion = msg.getInt( KEY_VERSION );
		mOpponentName = msg.getString( KEY_NAME );
		// A newer peer protocol is refused, while equal or older versions are accepted; the name
		// is stored before this check either way.
		if( mPeerVersion > GameTransport.VERSION )
		{
			processError( 1 );
		}
		else
		{
			mTransportListener.peerConnected( msg.getString( KEY_NAME ) );
			int peerSeed = msg.getInt( KEY_VALUE );
			setPeerFirstSeed( peerSeed );
			checkFirstPlayer();
		}
	}

	private void parseChipSelectedCmd( JSONObject msg ) throws JSONException
	{
		int selectedChip = msg.getInt( KEY_VALUE );
		mTransportListener.opponentSelectedChip( selectedChip );
	}

	private void parseMovedCmd( JSONObject msg ) throws JSONException
	{
		int selectedChip = msg.getInt( KEY_VALUE );
		int row = msg.getInt( KEY_ROW );
		int col = msg.getInt( KEY_COL );
		// Rejects indices outside the board rectangle before they reach the listener, for example
		// chip 6 or column 5.
		if( selectedChip < 0 || selectedChip >= FieldController.NUM_CHIPS
				|| row < 0 || row >= FieldController.FIELD_HEIGHT
				|| col < 0 || col >= FieldController.FIELD_WIDTH )
		{
			processError( 2 );
			return;
		}
		mTransportListener.opponentMadeTurn( selectedChip, row, col );
	}

	private synchronized void setPeerFirstSeed( int pSeed )
	{
		mPeerFirstSeed = pSeed;
	}

	private int genMyFirstSeed()
	{
		// Seeds range over 0 to 999999, so a real seed never equals the -1 marker.
		int seed = mRandom.nextInt( 1000000 );
		if( mPeerFirstSeed != -1 )
		{
			// Rerolls to avoid a tie with a peer seed already received, because equal seeds would
			// make neither side first.
			while( seed == mPeerFirstSeed )
				seed = mRandom.nextInt( 1000000 );
		}
		return seed;
	}
	
	private void checkFirstPlayer()
	{
		// Example: my seed 500 against a peer seed of 300 gives true here and false on the peer,
		// so exactly one side starts.
		if( mMyFirstSeed != -1 && mPeerFirstSeed != -1 )
			mTransportListener.gameStarted( mMyName, mOpponentName, mMyFirstSeed > mPeerFirstSeed );
	}

	/**
	 * Wire field names, which both peers must share.
	 */
	protected static String KEY_CMD = "cmd";
	protected static String KEY_VERSION = "version";
	protected static String KEY_NAME = "name";
	protected static String KEY_VALUE = "value";
	protected static String KEY_ROW = "row";
	protected static String KEY_COL = "col";

	protected String mOpponentName;
	protected int mPeerFirstSeed;
	protected int mMyFirstSeed;

	protected String mMyName;
}
