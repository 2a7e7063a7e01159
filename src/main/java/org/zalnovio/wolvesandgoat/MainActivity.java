/*
 * Runs one Wolves and Goat board game on screen. Slot 0 of the player controllers is always the
 * local human, and slot 1 is an AI, a second local human or a network peer, depending on the
 * chosen opponent. Taps from GameView go first to the current controller. Accepted moves go to the
 * other controller and then through playerMadeTurn, which updates the view and the model, checks
 * for a winner and switches turns. An internet game needs a Google Play Games sign-in through
 * GameHelper; if the user is not signed in, a pending flag holds the request until
 * onSignInSucceeded. Ads appear only when a stored next-ad time has passed, and an ad click pushes
 * that time one day ahead.
 */
package org.zalnovio.wolvesandgoat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.example.games.basegameutils.GameHelper;

import io.fabric.sdk.android.Fabric;

import java.text.MessageFormat;

import org.zalnovio.xbalib.AdsManager;
import org.zalnovio.xbalib.BaseAdsManager;
import org.zalnovio.xbalib.GameUtility;

public class MainActivity extends Activity
		implements View.OnClickListener,
        View.OnLongClickListener,
        GameHelper.GameHelperListener,
        GameEventsListener,
        GameTransport.TransportListener,
		GameView.GameViewListener,
		StartGameDialog.StartGameListener,
        BaseAdsManager.AdClickListener,
        GameUtility.RatingDialogListener {

    /**
     * Preference keys: the opponent type chosen last, and the time in milliseconds before which
     * ads stay hidden.
     */
    private static String SKEY_GAME_OPPONENT  = "keyGameOpponent",
                          SKEY_NEXT_AD_TIME   = "nextAdTime";

    /**
     * mCurrentPlayer indexes mPlayerController and is flipped with 1-x, so it stays 0 or 1.
     * mGameOpponent holds a StartGameDialog GAME_OPPONENT_* value. mAILevel is read from
     * pr_ai_level, and stats record it as level+1.
     */
    private int mCurrentPlayer,
                mGameOpponent,
                mAILevel = 2;
    private String   mPlayerTurnFormat;
    private GameView mGameView = null;
    private TextView mTurnInfoView = null;
    /**
     * Per-player turn captions, rebuilt in runNewGame from mPlayerTurnFormat and chosen by
     * mCurrentPlayer.
     */
    private String[] mTurnInfoStrings = new String[2];
    private FieldController mFieldController = null;
    /**
     * Slot 0 is created once in onCreate. Slot 1 stays null until newGame or prepareInternetGame
     * fills it with the controller that fits the opponent.
     */
    private PlayerController[] mPlayerController = new PlayerController[2];
    private SoundManager mSoundManager;
    private StatsManager mStatsManager;
    /**
     * mIsGameInProgress decides whether network errors show a dialog. mIsPendingInternetGame
     * records an internet game that was requested before sign-in finished.
     */
    private boolean  mIsGameInProgress,
                     mIsPendingInternetGame;
    // AdMob
    private AdsManager   mAdsManager = null;
    /**
     * mIsAdClicked blocks further ads for the life of this activity. mNeedSaveAdClick holds the
     * sponsor stat until a signed-in session can save it.
     */
    private boolean      mIsAdClicked = false,
                         mNeedSaveAdClick = false;
    // Game Services
    private GameHelper mHelper;
    /**
     * Created together with mHelper in setupNetworkGame, so it is null until the first call there.
     */
    private GlobalStatsManager mGlobalStatsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        // The ads SDK is initialized only if a network is available at creation time.
        if (GameUtility.isNetworkAvailable(this)) AdsManager.initialize(this, getString(R.string.admob_app_id));

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        Button btNewGame = (Button) findViewById(R.id.bt_new_game);
        btNewGame.setOnLongClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // only for API 11 or above
            TextView textView = (TextView)findViewById(R.id.view_title);
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Emboss mask filters are not drawn by hardware acceleration, so the title is given a
            // software layer first.
            textView.getPaint().setMaskFilter(new EmbossMaskFilter(new float[]{0, -1, .5f}, .8f, 15f, 1f));
        }
        mTurnInfoView    = (TextView)findViewById(R.id.text_turn_info);
        mPlayerTurnFormat = getString(R.string.game_player_turn_format);
        mIsPendingInternetGame = false;
        mFieldController = new FieldController();
        // Player 0 starts as the wolves. In an internet game, gameStarted may reassign its role.
        mPlayerController[0] = new PlayerHumanController(getString(R.string.player_wolves),
                                                         PlayerController.PLAYER_WOLF,
                                                         mFieldController,
                                                         this );
        mPlayerController[1] = null;
        // onCreate ends by calling onLongClick(null), which ignores its view and starts a game
        // against the stored opponent.
        mStatsManager   = new StatsManager(this);
        mSoundManager   = new SoundManager();
        // Initialize GameView
        initGameView();

        mIsAdClicked     = false;
        mNeedSaveAdClick = false;

        // run new game
        onLongClick(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Check if the user is signed in
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        boolean isSignedOut = settings.getBoolean( getString(R.string.pr_gg_sign_out), false);
        if ( !isSignedOut ) {
            // Sign-in in onStart()
            if ( mHelper == null ) setupNetworkGame(false);
            // If no helper exists yet, setupNetworkGame(false) builds one without connecting,
            // unless an internet game is pending. This onStart call then starts the connection.
            mHelper.onStart(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reinitialize GameView if necessary
        if ( mGameView == null ) {
            initGameView();
        }
        // Reinitialize SoundManager if necessary
        if ( mSoundManager == null ) {
            mSoundManager = new SoundManager();
        }
        // Load application preferences
        SharedPreferences settings = loadPreferences();

        // Preferences are reloaded on every resume, so sound and AI level changes made in
        // PrefsActivity take effect. The ad banner is then set up or refreshed.
        setupAdsView(settings);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Sign-out in onStop()
        if ( mHelper != null ) mHelper.onStop();
    }


    @Override
    // OnClickListener implementation
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_new_game: startNewGame(); break;
            case R.id.bt_settings: {
                Intent intent = new Intent(this, PrefsActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.bt_menu: {
                Intent intent = new Intent(this, MenuActivity.class);
                // MenuActivity answers with a result code from 1 to 5, which onActivityResult
                // hands to onMenuClick.
                startActivityForResult(intent, MENU_REQUEST_CODE);
                break;
            }
            case R.id.bt_google_games: toggleGoogleConnection(); break;
        }
    }

    @Override
    // OnLongClickListener implementation
    public boolean onLongClick(View v) {
        final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int opponent = settings.getInt(SKEY_GAME_OPPONENT, StartGameDialog.GAME_OPPONENT_AI);
        // Any stored value above GAME_OPPONENT_LOCAL is replaced by the AI, so a long press or app
        // start never opens a network game.
        if ( opponent > StartGameDialog.GAME_OPPONENT_LOCAL ) opponent = StartGameDialog.GAME_OPPONENT_AI;
        newGame(opponent);
        return true;
    }

    /**
     * Request codes for the menu, sign-in, invitation and waiting-room screens launched from here.
     */
    private static final int MENU_REQUEST_CODE     =  5000;
    private static final int RC_SIGN_IN            =  9001;
    private static final int RC_APP_INVITATION     =  9002;
    private static final int RC_WAITING_ROOM       = 10002;

    @Override
    public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        // Cancelled results are dropped, except for sign-in, which GameHelper must see even when
        // cancelled. A menu result of 0 equals RESULT_CANCELED and is ignored.
        if ( pResultCode != RESULT_CANCELED || pRequestCode == RC_SIGN_IN ) {
            switch ( pRequestCode ) {
                case MENU_REQUEST_CODE:
                    onMenuClick(pResultCode);
                    break;
                case RC_SIGN_IN: {
                    // Sign-in results are fully handled by GameHelper and return without reaching
                    // the super call.
                    mHelper.onActivityResult(pRequestCode, pResultCode, pData);
                    return;
                }
                case RC_APP_INVITATION: {
                    // If the games client needs a reconnect, the helper is disconnected and
                    // sign-in is started again.
                    if ( pResultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED ) {
                        // restart connection
                        mHelper.disconnect();
                        mHelper.beginUserInitiatedSignIn();
                        return;
                    }
                    mHelper.onActivityResult(pRequestCode, pResultCode, pData);
                    return;
                }
                case RC_WAITING_ROOM: {
                    // Slot 1 was set to a network controller by prepareInternetGame. Starting the
                    // transport later leads to the gameStarted callback.
                    GameTransport t = ((PlayerControllerNetwork)mPlayerController[1]).transport();
                    t.startGame();
                    break;
                }
            }
        }
        super.onActivityResult(pRequestCode, pResultCode, pData);
    }

    // StartGameListener impl
    public void onGameStarted(DialogFragment dialog, int pGameOpponent) {
        // The choice is saved so that a long press or the next app start reuses it.
        if ( pGameOpponent != StartGameDialog.GAME_OPPONENT_CANCELED ) {
            // Store current game opponent
            final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(SKEY_GAME_OPPONENT, pGameOpponent);
            editor.commit();

            newGame(pGameOpponent);
        }
    }

    // GameViewListener impl
    public void fieldTaped(int row, int col) {
        // The current controller decides whether the tap is a legal move. If it is, the other
        // controller learns the move before playerMadeTurn applies it.
        if (mPlayerController[mCurrentPlayer].checkFieldTaped(row, col)) {
            final int chip = mPlayerController[mCurrentPlayer].selectedChip();
            mPlayerController[1-mCurrentPlayer].opponentMadeTurn(chip, row, col);
            playerMadeTurn(chip, row, col);
        }
    }

    // GameViewListener impl
    public void playerTaped(int player) {
        // A chip selection accepted by the current controller is mirrored to the other controller.
        if ( mPlayerController[mCurrentPlayer].checkPlayerTaped(player) ) {
            mPlayerController[1-mCurrentPlayer].opponentSelectedChip(player);
        }
    }

    @Override
    public void playerMadeTurn(int pChip, int pNewRow, int pNewCol) {
        // The view and the model are both moved before the model is asked about the outcome.
        mGameView.moveChip(pChip, pNewRow, pNewCol);
        mFieldController.moveChip(pChip, pNewRow, pNewCol);
        // A goat win is checked first. Against the AI, with mAILevel 2, a goat win saves (3, 0)
        // and a wolves win saves (0, 3). In internet games, the result is saved relative to
        // whether the local player is the goat.
        if ( mFieldController.isGoatWinner() ) {
            mSoundManager.playSound(1);
            if ( mGameOpponent == StartGameDialog.GAME_OPPONENT_INTERNET ) mGlobalStatsManager.saveStats(mPlayerController[0].isGoat());
            else if ( mGameOpponent == StartGameDialog.GAME_OPPONENT_AI ) mStatsManager.saveStats(mAILevel+1, 0);
            gameOver(true);
        } else if ( pChip > 0 && mFieldController.isGoatLocked() )  {
            // show congratulation
            mSoundManager.playSound(2);
            // A win for the wolves is checked only after a move whose chip index is above 0.
            if ( mGameOpponent == StartGameDialog.GAME_OPPONENT_INTERNET ) mGlobalStatsManager.saveStats(!mPlayerController[0].isGoat());
            else if ( mGameOpponent == StartGameDialog.GAME_OPPONENT_AI ) mStatsManager.saveStats(0, mAILevel+1);
            gameOver(false);
        } else {
            mSoundManager.playSound(0);
            // switch turns
            mPlayerController[mCurrentPlayer].opponentTurn();
            mCurrentPlayer = 1-mCurrentPlayer;
            mGameView.setIsGoatTurn(mPlayerController[mCurrentPlayer].isGoat());
            updateTurnInfo();
            // In local and internet games, the goat chip is then selected automatically through
            // checkPlayerTaped(0) when the goat's turn comes.
            mPlayerController[mCurrentPlayer].yourTurn();
            // not playing against AI and it is the goat's turn
            if ( (mGameOpponent != StartGameDialog.GAME_OPPONENT_AI) && mPlayerController[mCurrentPlayer].isGoat() ) {
                // select the goat automatically
                mPlayerController[mCurrentPlayer].checkPlayerTaped(0);
            }
        }
    }

    @Override
    public void onAdClick(boolean pIsInterstitial) {
        // Ads stop for this session, and the next-ad time is set one day ahead. For example, a
        // click at time T hides ads until a resume after T + 86400000 ms.
        mIsAdClicked = true;
        mAdsManager  = null;
        // next ads are shown after 24 hours
        long nextAdDate = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(SKEY_NEXT_AD_TIME, nextAdDate);
        editor.commit();
        // The sponsor stat is saved by onSignInSucceeded once a signed-in session exists.
        mNeedSaveAdClick = true;
    }

    // RatingDialogListener impl.
    public void onAppPageOpened() {
        // The achievement is unlocked only while signed in.
        if ( mHelper != null && mHelper.isSignedIn() )  mGlobalStatsManager.unlockRatedAchievement();
    }

    // GameHelper.GameHelperListener impl.
    public void onSignInFailed() {
        if ( mHelper != null ) {
            GameHelper.SignInFailureReason cr = mHelper.getSignInError();
            if ( cr != null ) {
                int responseCode = cr.getActivityResultCode();
                switch (responseCode) {
                    // A cancelled sign-in is recorded as signed out, so onStart stops signing in
                    // automatically.
                    case RESULT_CANCELED: showGGSStatus(false); break;
                    case GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED:
                        // Restart connection
                        mHelper.disconnect();
                        mHelper.beginUserInitiatedSignIn();
                        break;
                }
            }
        }
    }

    // GameHelper.GameHelperListener impl.
    @Override
    public void onSignInSucceeded() {
        // Show sign-out button on main menu
        showGGSStatus(true);
        // AdMob sponsor (global stats)
        if ( mNeedSaveAdClick && mHelper != null && mHelper.isSignedIn() ) {
            // The flag is cleared so that each ad click is counted once.
            mGlobalStatsManager.saveSponsorStat();
            mNeedSaveAdClick = false;
        }
        // Launch internet game if it was planned
        if ( mIsPendingInternetGame ) {
            // The flag is cleared before starting, so a later sign-in does not open a second
            // waiting room.
            mIsPendingInternetGame = false;
            prepareInternetGame();
        }
    }

    @Override
    // TransportListener impl.
    public void peerConnected(String pName) {
    }

    @Override
    // TransportListener impl.
    public void peerDisconnected() {
        // This ends the game only for an internet game in progress; see gameOverWithError.
        gameOverWithError(R.string.network_peer_left_game);
    }

    @Override
    // TransportListener impl.
    public void transportError(int pErrorCode) {
        gameOverWithError(R.string.network_error);
    }

    @Override
    // GameTransport.TransportListener impl.
    public void gameStarted(String pMyName, String pOpponentName, boolean pIAmFirst) {
        // The peer that moves first plays the wolves and takes the first turn. When the local
        // player is second, runNewGame rotates the field.
        if ( pIAmFirst ) {
            mPlayerController[0].setPlayerInformation(pMyName, PlayerController.PLAYER_WOLF);
            mPlayerController[1].setPlayerInformation(pOpponentName, PlayerController.PLAYER_GOAT);
            mCurrentPlayer = 0;
        } else {
            mPlayerController[0].setPlayerInformation(pMyName, PlayerController.PLAYER_GOAT);
            mPlayerController[1].setPlayerInformation(pOpponentName, PlayerController.PLAYER_WOLF);
            mCurrentPlayer = 1;
        }
        runNewGame(mCurrentPlayer);
    }

    @Override
    // TransportListener impl.
    public void opponentSelectedChip(int pChip) {
        // Only the view is updated; the local controllers are not told about the remote selection.
        mGameView.selectChip(pChip);
    }

    /**
     * Remote moves use the same path as local ones, but skip the opponent notification that
     * fieldTaped sends.
     */
    @Override
    // TransportListener impl.
    public void opponentMadeTurn(int pChip, int pRow, int pCol) {
        // Simulate playerMadeTurn behavior
        playerMadeTurn(pChip, pRow, pCol);
    }

    private SharedPreferences loadPreferences() {
        // Load application preferences
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        // game sound enabled / disabled
        mSoundManager.setSoundEnabled(this, settings.getBoolean("pr_sound", false));
        // AI Level
        mAILevel = Integer.parseInt( settings.getString("pr_ai_level", "2") );

        return settings;
    }

    private void setupAdsView(SharedPreferences settings) {
        // Ads require that the stored next-ad time (0 when never set) has passed and that a
        // network is available. The manager is created lazily. A failure drops it, so the next
        // resume tries again.
        if ( (settings.getLong(SKEY_NEXT_AD_TIME, 0) < System.currentTimeMillis()) &&
             GameUtility.isNetworkAvailable(this) ) {
            if ( mAdsManager == null ) mAdsManager = new AdsManager(this, this);
            if ( !mIsAdClicked && !mAdsManager.isAdsVisible() ) try {
                mAdsManager.showAds();
                mAdsManager.loadInterstitialAd();
            } catch (NullPointerException | IllegalStateException ex) {
                // Hide/Show Ads fails
                mAdsManager = null;
            }
        }
    }

    private void startNewGame() {
        StartGameDialog startDialog = new StartGameDialog();
        startDialog.show( getFragmentManager(), "startDialog" );
    }

    private void toggleGoogleConnection() {
        // The first press creates the helper and connects. Later presses switch between signing
        // out and reconnecting.
        if ( mHelper == null ) setupNetworkGame(true);
        else {
            if ( mHelper.isSignedIn() ) {
                // Sign-out
                mHelper.signOut();
                showGGSStatus(false);
            } else {
                // Sign-in
                GameUtility.setGPlusSignout( PreferenceManager.getDefaultSharedPreferences(this),
                        getString(R.string.pr_gg_sign_out), false );
                // The explicit sign-out flag is cleared before reconnecting, so onStart signs in
                // automatically again.
                mHelper.reconnectClient();
            }
        }
    }

    private void onMenuClick(int pMenuId) {
        // The codes match the ones MenuActivity returns: rules, stats, leaderboards, achievements
        // and about.
        switch ( pMenuId ) {
            case 1: {
                Intent intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(this, StatsActivity.class);
                startActivity(intent);
                break;
            }
            case 3:
                // Leaderboards need a signed-in session; otherwise a connection is started and the
                // user must open the menu entry again.
                if ( mGlobalStatsManager != null && mHelper.isSignedIn() ) mGlobalStatsManager.showLeaderboards();
                else setupNetworkGame(true);
                break;
            case 4:
                if ( mGlobalStatsManager != null && mHelper.isSignedIn() ) mGlobalStatsManager.showAchievements();
                else setupNetworkGame(true);
                break;
            case 5: {
                // A static listener lets AboutActivity report back through onAppPageOpened when
                // the app page is opened.
                AboutActivity.sRatingDialogListener = this;
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    private void setupNetworkGame(boolean pShouldConnect) {
        // Each call replaces the helper and the stats manager. The helper connects here only when
        // asked to, or when an internet game is pending.
        mHelper = new GameHelper(this, GameHelper.CLIENT_GAMES);
        mHelper.enableDebugLog(false);
        mHelper.setup(this);
        mGlobalStatsManager = new GlobalStatsManager(this, mHelper);
        // Connect if necessary
        if ( pShouldConnect || mIsPendingInternetGame ) mHelper.onStart(this);
    }

    private void showGGSStatus(boolean pIsEnabled) {
        // Remember connection status
        GameUtility.setGPlusSignout( PreferenceManager.getDefaultSharedPreferences(this),
                                     getString(R.string.pr_gg_sign_out), !pIsEnabled );
        // Show / Hide Google Game Services button icon
        View btSignOut = findViewById(R.id.bt_google_games);
        // The button is dimmed to 0.2 alpha when signed out and shown at 0.8 when signed in.
        btSignOut.setAlpha((pIsEnabled) ? 0.8f : 0.2f);
    }

    private void newGame(int gameOpponent) {
        mGameOpponent = gameOpponent;
        if ( gameOpponent == StartGameDialog.GAME_OPPONENT_AI ) {
            // An existing controller of the right type is reused. The AI level is applied again
            // for every game.
            if ( (mPlayerController[1] == null) || !(mPlayerController[1] instanceof PlayerAIController) )
                 mPlayerController[1] = new PlayerAIController(getString(R.string.player_goat),
                                                                PlayerController.PLAYER_GOAT,
                                                                mFieldController,
                                                                this);
            final PlayerAIController aiController = (PlayerAIController)mPlayerController[1];
            aiController.setAILevel(mAILevel);
            mStatsManager.savePlayers(mAILevel+1);
            runNewGame(0);
        } else if ( gameOpponent == StartGameDialog.GAME_OPPONENT_LOCAL ) {
            if ( (mPlayerController[1] == null) || !(mPlayerController[1] instanceof PlayerHumanController) )
                mPlayerController[1] = new PlayerHumanController(getString(R.string.player_goat),
                                                                 PlayerController.PLAYER_GOAT,
                                                                 mFieldController, this );
            runNewGame(0);
        } else {
            // When already signed in, the internet game starts now. Otherwise, sign-in is started
            // and onSignInSucceeded continues through the pending flag.
            if ( mHelper != null && mHelper.isSignedIn() ) {
                prepareInternetGame();
            } else {
                mIsPendingInternetGame = true;
                setupNetworkGame(true);
            }
        }
    }

    private void prepareInternetGame() {
        // The network controller starts as the goat with an empty name. gameStarted later sets the
        // real name and role.
        final PlayerControllerNetwork pc = new PlayerControllerNetwork("", PlayerController.PLAYER_GOAT, mFieldController, this);
        final GameTransportInternet transport = new GameTransportInternet(this, mHelper.getApiClient(), this);
        pc.setTransport(transport);
        mPlayerController[1] = pc;
        // The waiting room result comes back in onActivityResult with RC_WAITING_ROOM.
        transport.findOpponent(RC_WAITING_ROOM);
    }

    /**
     * AI and local games pass 0, so the wolves move first. An internet game passes 1 when the peer
     * moves first, which also rotates the field.
     */
    private void runNewGame(int pCurrentPlayer) {
        mIsGameInProgress = true;
        mCurrentPlayer = pCurrentPlayer;
        mFieldController.newGame();

        mGameView.setIsFieldRotated(mCurrentPlayer==1);
        mGameView.newGame(mFieldController.chipCoords());

        // Start new game transcription
        mPlayerController[0].newGame();
        mPlayerController[1].newGame();

        // Turn info
        mTurnInfoStrings[0] = MessageFormat.format(mPlayerTurnFormat, mPlayerController[0].name());
        // Each caption puts the controller's name into the shared format string.
        mTurnInfoStrings[1] = MessageFormat.format(mPlayerTurnFormat, mPlayerController[1].name());
        updateTurnInfo();

        mPlayerController[mCurrentPlayer].yourTurn();
    }

    private void initGameView() {
        // The null check covers a call from onResume after the activity state was cleared.
        if ( mFieldController == null ) {
            mFieldController = new FieldController();
        }
        mGameView = (GameView) findViewById(R.id.view_game_field);
        mGameView.initView(FieldController.FIELD_WIDTH, FieldController.FIELD_HEIGHT);
        mGameView.setFieldController(mFieldController);
        mGameView.setListener(this);
        mGameView.setIsFieldRotated(false);
    }

    private void updateTurnInfo() {
        mTurnInfoView.setText( mTurnInfoStrings[mCurrentPlayer] );
    }

    private void gameOver(final boolean pIsGoatWinner ) {
        mIsGameInProgress = false;
        int msg_res_id, icon_res_id;
        if ( pIsGoatWinner ) {
            msg_res_id  = R.string.game_over_goat_win;
            icon_res_id = R.drawable.goat_small;
        } else {
            msg_res_id  = R.string.game_over_wolves_win;
            icon_res_id = R.drawable.wolf_small;
        }
        showGameOverDialog(pIsGoatWinner, msg_res_id, icon_res_id);
    }

    private void gameOverWithError(int pMsgId) {
        // Network errors outside a running internet game are ignored.
        if ( mIsGameInProgress ) {
            if ( mGameOpponent == StartGameDialog.GAME_OPPONENT_INTERNET ) {
                // show error dialog
                showGameOverDialog(false, pMsgId, android.R.drawable.ic_dialog_alert);
            }
        }
    }

    private void showGameOverDialog(final boolean pIsGoatWinner, int pMsgId, int pIconId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.game_over_title)
                .setMessage(pMsgId)
                .setIcon(pIconId)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onDismissGameOverDialog(pIsGoatWinner);
                            }
                        })
                .setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                onDismissGameOverDialog(pIsGoatWinner);
                            }
                        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The message view exists only after show(), so it is styled afterwards.
        TextView msgTxt = (TextView)alertDialog.findViewById(android.R.id.message);
        msgTxt.setTextAppearance(this, android.R.style.TextAppearance_Large);
        msgTxt.setTextColor(Color.BLACK);
    }

    private void onDismissGameOverDialog(final boolean pIsGoatWinner) {
        // A full-screen ad is shown with a 70% chance, and only when local player 0 lost. For
        // example, a goat win while player 0 plays the wolves counts as a loss. Ad errors are
        // ignored.
        if ( (mAdsManager != null) && (Math.random() < 0.7f) &&
             ((pIsGoatWinner && !mPlayerController[0].isGoat()) ||
              (!pIsGoatWinner && mPlayerController[0].isGoat()))) try {
            mAdsManager.showInterstitialAd();
        } catch (Exception ex) {
        }
        // After an internet game, the next game is started against the AI.
        newGame( (mGameOpponent == StartGameDialog.GAME_OPPONENT_INTERNET) ? StartGameDialog.GAME_OPPONENT_AI : mGameOpponent );
    }
}
