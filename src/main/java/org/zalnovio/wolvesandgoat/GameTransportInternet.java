/*
 * Carries the network protocol over real-time multiplayer rooms from Google Play Games services.
 * findOpponent creates an auto-matched room for exactly one opponent. When the room is created or
 * joined, its id is stored and the waiting-room screen starts with the caller's request code; when
 * it connects, the room id, the player's name, the participant id and the participant list are
 * recorded. Outgoing JSON is encoded as UTF-16 bytes and sent reliably to every other joined
 * participant, incoming bytes are decoded the same way for parseMessage, and a departing peer
 * triggers a disconnect report and leaving the room.
 */
package org.zalnovio.wolvesandgoat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.zalnovio.xbalib.GameUtility;

public class GameTransportInternet extends GameTransportNetwork implements
	RealTimeMessageReceivedListener, RoomStatusUpdateListener, RoomUpdateListener 
{
	public GameTransportInternet( Activity pActivity, GoogleApiClient pAPIClient, TransportListener pListener )
	{
		super( pActivity, pListener );
		
		mAPIClient = pAPIClient;
		
		// Placeholder names; the parent's findOpponent resets the opponent name to an empty string
		// until a handshake supplies the real one.
		mMyName = "Unknown";
		mOpponentName = "Unknown";
	}
	
	@Override
	public void findOpponent( int pRcResult )
	{
		super.findOpponent( pRcResult );

		// Asks for one to one auto-matched opponents with an exclusive bitmask of 0, so any single
		// player can be matched.
		Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(1, 1, 0);

		// automatch criteria to invite a single random opponent.
		RoomConfig.Builder rtmConfigBuilder = makeRoomConfigBuilder( autoMatchCriteria );
		// The result arrives asynchronously in onRoomCreated, on the listener set by
		// makeRoomConfigBuilder.
		Games.RealTimeMultiplayer.create( mAPIClient, rtmConfigBuilder.build() );	
	}
	

	@Override
	public void close()
	{
		// Leaves once the room has been created or joined, even before it connects, and only while
		// the client is connected.
		if( mJoinedRoomId != null )
			if( mAPIClient.isConnected() )
				Games.RealTimeMultiplayer.leave( mAPIClient, this, mJoinedRoomId );
	}
	

	@Override
	public void onRealTimeMessageReceived( RealTimeMessage pRealTimeMessage )
	{
		try
		{
			// Decoded as UTF-16 to match sendMessage; a bad encoding and malformed JSON both end
			// in the same error path.
			parseMessage( new JSONObject( new String( pRealTimeMessage.getMessageData(), "UTF-16" ) ) );
		}
		catch( UnsupportedEncodingException e )
		{
			processError( 2 );
		}
		catch( JSONException e )
		{
			processError( 2 );
		}
	}

	@Override
	public void onRoomConnecting( Room pRoom ) 
	{
	}

	@Override
	public void onRoomAutoMatching( Room pRoom ) 
	{
	}

	@Override
	public void onPeerInvitedToRoom( Room pRoom, List<String> pPeerIds )
	{
	}

	@Override
	public void onPeerDeclined( Room pRoom, List<String> pPeerIds )
	{
	}

	@Override
	public void onPeerJoined( Room pRoom, List<String> pPeerIds )
	{
	}

	@Override
	public void onPeerLeft( Room pRoom, List<String> pPeerIds )
	{
		// The only peer-change callback that is acted on; the others here are no-ops.
		mTransportListener.peerDisconnected();
		close();
	}

	@Override
	public void onConnectedToRoom( Room pRoom )
	{
	}

	@Override
	public void onDisconnectedFromRoom( Room pRoom )
	{
	}

	@Override
	public void onPeersConnected( Room pRoom, List<String> pPeers )
	{
	}

	@Override
	public void onPeersDisconnected( Room pRoom, List<String> pPeers )
	{
	}

	@Override
	public void onP2PConnected( String pParticipantId )
	{
	}

	@Override
	public void onP2PDisconnected( String pParticipantId )
	{
	}

	@Override
	public void onRoomCreated( int pStatusCode, Room pRoom )
	{
		if( pStatusCode != GamesStatusCodes.STATUS_OK )
		{
			GameUtility.L( "*** Error: onRoomCreated, status " + pStatusCode );
			processError( 3 );
		}
		else
		{
			// Participants are taken here and refreshed in onRoomConnected, while a room entered
			// through onJoinedRoom gets them only on connect.
			mParticipants = pRoom.getParticipants();
			mJoinedRoomId = pRoom.getRoomId();
			
			// get waiting room intent
			showWaitingRoom( pRoom );
		}
	}

	@Override
	public void onJoinedRoom( int pStatusCode, Room pRoom )
	{
		if( pStatusCode != GamesStatusCodes.STATUS_OK )
		{
			GameUtility.L( "*** Error: onJoinedRoom, status " + pStatusCode );
			processError( 3 );
		}
		else
		{
			mJoinedRoomId = pRoom.getRoomId();
			// get waiting room intent
			showWaitingRoom( pRoom );
		}
	}

	@Override
	public void onLeftRoom( int pStatusCode, String pRoomId )
	{
	}

	@Override
	public void onRoomConnected( int pStatusCode, Room pRoom )
	{
		// A successful status with a null room is ignored, which leaves mRoomId unset, so
		// sendMessage keeps dropping messages.
		if( pStatusCode != GamesStatusCodes.STATUS_OK )
		{
			GameUtility.L( "*** Error: onRoomConnected, status " + pStatusCode );
			processError( 3 );
		}
		else if( pRoom != null )
		{
			mRoomId = pRoom.getRoomId();

			// get the current player's info
			Player player = Games.Players.getCurrentPlayer( mAPIClient );
			mMyName = player.getDisplayName();
			// Participant id of this player inside the room, which sendMessage uses to skip
			// sending to itself.
			mMyId = pRoom.getParticipantId( player.getPlayerId() );

			// get participants
			updateRoom( pRoom );
		}
	}

	// Create a RoomConfigBuilder that's appropriate for your implementation
	private RoomConfig.Builder makeRoomConfigBuilder( Bundle autoMatchCriteria )
	{
		// This object is passed as the room-update listener and is also set for messages and room
		// status, so it receives all three kinds of callback.
		RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
		rtmConfigBuilder.setMessageReceivedListener(this);
		rtmConfigBuilder.setRoomStatusUpdateListener(this);
		// Null criteria leave auto-match unset; the only caller here passes non-null criteria.
		if( autoMatchCriteria != null )
			rtmConfigBuilder.setAutoMatchCriteria( autoMatchCriteria );
		return rtmConfigBuilder;
	}
	
	// Show the waiting room UI to track the progress of other players as they enter the
	// room and get connected.
	private void showWaitingRoom( Room pRoom ) 
	{
		// Integer.MAX_VALUE makes the waiting room wait for every participant rather than allow an
		// early start.
		final int MIN_PLAYERS = Integer.MAX_VALUE;
		Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent( mAPIClient, pRoom, MIN_PLAYERS );

		// show waiting room UI
		mActivity.startActivityForResult( i, mRcResult );
	}

	/**
	 * Update the local list of participants.
	 */
	private void updateRoom( Room pRoom )
	{
		if( pRoom != null )
		{
			mParticipants = pRoom.getParticipants();
		}
	}

	@Override
	protected void sendMessage( JSONObject jsonMessage )
	{
		// Messages are silently dropped until both the participant list and the connected room id
		// exist, for example a handshake sent before onRoomConnected.
		if( mParticipants == null || mRoomId == null )
			return;

		if( !mAPIClient.isConnected() )
		{
			// A disconnected client is reported as an error instead of sending.
			processError( 0 );
		}
		else
		{
			// Encoded as UTF-16, which onRealTimeMessageReceived on the other side decodes.
			byte[] msgBuf = jsonMessage.toString().getBytes( Charset.forName( "UTF-16" )  );
			for( Participant p : mParticipants )
			{
				// Skips this player and any participant not in the joined state.
				if( !p.getParticipantId().equals( mMyId ) && p.getStatus() == Participant.STATUS_JOINED )
				{
					int tokenId = Games.RealTimeMultiplayer.sendReliableMessage( mAPIClient, null, msgBuf,
						mRoomId, p.getParticipantId() );
					// REAL_TIME_MESSAGE_FAILED means the message was not queued for delivery.
					if( tokenId == RealTimeMultiplayer.REAL_TIME_MESSAGE_FAILED )
						processError( 3 );
				}
			}
		}
	}
	
	/**
	 * Room state filled by the room callbacks: mJoinedRoomId is set on create or join, and mRoomId
	 * only on connect.
	 */
	private ArrayList< Participant > mParticipants;
	private GoogleApiClient mAPIClient;
	private String mRoomId;
	private String mJoinedRoomId;
	private String mMyId;
}
