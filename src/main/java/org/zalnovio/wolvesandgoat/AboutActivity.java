/*
 * Fills the about screen and wires its two buttons. The title shows the installed version name and
 * the body shows the current year; each value is inserted into an HTML format string from
 * resources, and the resulting links respond to taps. One button opens a rating dialog through
 * GameUtility with the shared static listener, and the other opens a store listing URL.
 */
package org.zalnovio.wolvesandgoat;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

import org.zalnovio.xbalib.GameUtility;

public class AboutActivity extends Activity
{
	@Override
	protected void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.about );

		final TextView about_text = (TextView)findViewById( R.id.about_content );

		final TextView about_title_full = (TextView)findViewById( R.id.about_title_full );

		// Fallback that is shown if the package lookup throws.
		String version = "1.0";
		try
		{
			version = getPackageManager().getPackageInfo( getPackageName(), 0 ).versionName;
		}
		catch( final PackageManager.NameNotFoundException e )
		{
			// can't happen
		}
		// The resource is a format string with one placeholder for the version, and Html.fromHtml
		// lets it carry markup.
		about_title_full.setText( Html.fromHtml( String.format( getString( R.string.about_title_full ), version ) ) );
		Linkify.addLinks( about_title_full, Linkify.WEB_URLS );
		// Without a LinkMovementMethod the link spans would not react to taps.
		about_title_full.setMovementMethod( LinkMovementMethod.getInstance() );

		// The body's format string receives the current year as an integer, so the year shown
		// follows the device clock.
		about_text.setText( Html.fromHtml( String.format( getString( R.string.about_text ), 
				Calendar.getInstance().get( Calendar.YEAR ) ) ) );

		about_text.setMovementMethod( LinkMovementMethod.getInstance() );

		final Button b = (Button)findViewById( R.id.button_rate );
		b.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick( View v )
					{
						GameUtility.openRatingDialog( AboutActivity.this, sRatingDialogListener, R.style.GameDialogTheme, 
								R.string.rate, R.string.rating_new, R.string.rating_old, "https://play.google.com/store/apps/details?id=" );
					}
				} );

		final Button b1 = (Button)findViewById( R.id.button_more_games );
		b1.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick( View v )
					{
						GameUtility.openURL( AboutActivity.this, "https://play.google.com/store/apps/developer?id=Sample+Developer" );

					}
				} );
	}
	/**
	 * Shared by every AboutActivity instance; it starts as null and is passed unchanged to the
	 * rating dialog.
	 */
	public static GameUtility.RatingDialogListener sRatingDialogListener = null;
}
