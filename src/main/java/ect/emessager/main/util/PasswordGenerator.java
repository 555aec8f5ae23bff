/*
 * Generates random passwords from configuration held in static fields shared by every caller.
 * setCharacters parses a spec of leading ranges such as a-z followed by single symbols, setLength
 * sets how many characters are added at a time, and initRandom picks the generator. setCharacters
 * and initRandom must both run before nextUnique, since appendRandomChar reads rangeEnds and
 * nextRandomFloat reads the generator. nextUnique fills the shared password string through
 * appendRandomChar, which picks each character's source by coin flips and draws from it with
 * pickInRange or pickFromCharSet.
 */
package ect.emessager.main.util;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.StringTokenizer;

public class PasswordGenerator
{
	////////////
	// Intialize static data that we need for this mode of operation
	////////////
	static boolean               allChars = false;
	/**
	 * Number of characters each appendRandomChar call adds; setLength replaces it.
	 */
	static Integer               length = new Integer(8);
	/**
	 * Parallel lists: entry i of rangeStarts and rangeEnds bound one inclusive character range,
	 * filled by setCharacters in input order.
	 */
	static ArrayList             rangeStarts = null;
	static ArrayList             rangeEnds = null;
	static char[]                charSet = null;
	static int                   charSetSize = 0;
	/**
	 * True when charSet holds at least one symbol, which makes appendRandomChar mix symbols in
	 * with the ranges.
	 */
	static boolean               rangeMode = false;
	static String                password;
	/**
	 * Keys are passwords already returned and values are null; when the map is null, nextUnique
	 * skips the uniqueness check.
	 */
	static HashMap               usedPasswords;
	static String                algorithm = null;
	static String                provider = null;
	static boolean               useSecure = false;
	static Random                random = null;
	static SecureRandom          secureRandom = null;

 	//===========================================================
	// method: pickInRange
	//===========================================================
	private static Character pickInRange ( Character c1, Character c2 )
	{
		char index;
		// Because nextFloat is below 1, the offset runs from 0 to c2 - c1, so the result stays
		// within c1 to c2 inclusive.
		index = c1.charValue();
		// The cast truncates. For 'a' to 'z' and a float of 0.5, 97 + (int)(26 * 0.5) = 110, which
		// gives 'n' (110).
		index = (char)(index + (int)((c2.charValue() - c1.charValue() + 1) * nextRandomFloat()) );
		return ( new Character(index) );
	}

	//===========================================================
	// method: initRandom
	//
	// Initialize the random number generator.
	//===========================================================
	public static void initRandom()
	throws
		Exception
	{
		try
		{
 			// Both branches store a SecureRandom in random; algorithm is only read when useSecure
 			// is true, and a non-null provider selects the two-argument getInstance.
 			if ( useSecure == true )
 			{
				if ( provider != null )
					random = SecureRandom.getInstance( algorithm, provider );
				else
					random = SecureRandom.getInstance( algorithm);	
 			}
			else
			{
				random = new SecureRandom();
			}
		}
		catch ( NoSuchAlgorithmException nsae )
		{
			// The checked lookup failures are rethrown as plain Exception carrying only the
			// message.
			throw new Exception(nsae.getMessage());
		}
		catch ( NoSuchProviderException nspe )
		{
			throw new Exception(nspe.getMessage());
		}

	}

	//===========================================================
	// method: setLength
	//===========================================================
	public static void setLength ( String lengthStr )
	{
		// Integer's String constructor throws NumberFormatException for non-numeric text, leaving
		// the previous length in place.
		length = new Integer ( lengthStr );
	}

	//===========================================================
	// method: nextUnique
	//
	// Generates and returns a password; when usedPasswords is
	// set, it differs from all earlier ones.
	//===========================================================
	public static String nextUnique()
	{
		password = new String();
	
		appendRandomChar();

		/// If we came in with a uniqueness check hash, do it now
		if ( usedPasswords != null )
		{
			// Each retry appends another length characters instead of starting over, so with
			// length 8 a duplicate grows the password to 16, then 24.
			while ( usedPasswords.containsKey(password) == true )
			{
				appendRandomChar();
			}
			usedPasswords.put( password, null );
		}
		return password;
	}

	//===========================================================
	// method: setCharacters
	//===========================================================
	public static void setCharacters ( String characterString )
	{
		StringTokenizer stok;
		String          thisToken;
		boolean         usePasswordCharSet = true;

		/// Initialize the array list that tracks valid ranges
		rangeStarts = new ArrayList(3);
		rangeEnds   = new ArrayList(3);
		// Each call rebuilds the ranges and symbol count from scratch, but allChars is only ever
		// set to true, so after "all" it stays in effect for later calls.
		charSetSize = 0;

		/// Look to see if the special string "all" has been passed
		if ( characterString.compareTo("all") == 0 )
		{
			// For "all" nothing is parsed; the fallback at the end still fills the alphanumeric
			// ranges, but appendRandomChar checks allChars first, so they go unused.
			allChars = true;
			usePasswordCharSet = false;
		}
		else if ( ( characterString.length() > 1 ) && ( characterString.charAt(1) == '-' ) && ( characterString.charAt(0) != '\\' ) )
		{
			/// The arg starts out as a range

			/// Break the args up into a set of ranges and add them to 
			/// the arrayList of rangeStarts and rangeEnds
			while ( ( usePasswordCharSet == true ) &&
						( characterString.length() > 1 ) &&
						( characterString.charAt(1) == '-' ) &&
						( characterString.charAt(0) != '\\' ) )
			{
				// Reads three characters per range: "a-zA-Z0-9" yields a to z, then "A-Z0-9"
				// yields A to Z, then "0-9" yields 0 to 9, and length 3 ends the loop with no
				// symbols left. For "a-z ! #" the loop stops at " ! #", whose second character is
				// not a dash, and those symbols go to the tokenizer.
				rangeStarts.add( new Character( characterString.charAt(0) ) );
				rangeEnds.add( new Character( characterString.charAt(2) ) );
				if ( characterString.length() > 3 )
					characterString = characterString.substring( 3 );
				else
					usePasswordCharSet = false;
			}
		}
		else
		{
			/// The arg didn't start as a range, so let's look for the ranges in the args
			usePasswordCharSet = true;
		}

		// Reached for input that did not start with a range, such as "! #" or text starting with a
		// backslash, and for whatever remains after the ranges.
		if ( usePasswordCharSet == true )
		{
			/// The args were a set of discrete symbols
		
			charSet = new char[30];
			stok = new StringTokenizer(characterString);
			while ( stok.hasMoreTokens() == true )
			{
				thisToken = stok.nextToken();
				// Tokens are split on whitespace; a token longer than one character adds a dash
				// and then only its first character, so "ab" contributes '-' and 'a'.
				if ( thisToken.length() > 1 )
					charSet[charSetSize++] = '-';
				charSet[charSetSize++] = thisToken.charAt(0);
			}
		}
	
		rangeMode = ( charSetSize > 0 );

		/// If no args were specified use alphanumerics
		if ( ( rangeStarts.isEmpty() ) && ( charSetSize == 0 ) )
			setCharacters( "a-zA-Z0-9" );
	}

	//===========================================================
	// method: nextRandomFloat
	//===========================================================
	private static float nextRandomFloat()
	{
		// random is set by initRandom; secureRandom is only read here.
		if ( random == null )
			return secureRandom.nextFloat();
		else
			return random.nextFloat();
	}

	//===========================================================
	// method: appendRandomChar
	//===========================================================
	private static void appendRandomChar()
	{

		int            randInt;
		float          randFloat;

		if ( allChars == true )
		{
			for ( int i = 0; i < length.intValue() ; i++ )
			{
				randFloat = nextRandomFloat();
				// With f below 1, (int)(f * 93) runs from 0 to 92, so each character code lies
				// between 34 and 126 inclusive.
				randInt = (int)( randFloat * 93.0f ) + 34;
				password += new Character((char)randInt).toString();
			}
		}
		else if ( rangeMode == true )
		{
			// With symbols and three ranges, two coin flips on the parity of (int)(f * 100) choose
			// among four sources at about a quarter each: symbols, the third range, the second and
			// the first.
			if ( rangeEnds.size() == 3 )
			{
				for ( int i = 0; i < length.intValue(); i++ )
				{
					randFloat = nextRandomFloat();
					randInt   = (int)( randFloat * 100.0f );
					
					if ( randInt%2 == 0 )
					{
						randFloat = nextRandomFloat();
						randInt   = (int)( randFloat * 100.0f );
						if ( randInt%2 == 0 )
							password += pickFromCharSet().toString();
						else
							password += pickInRange( (Character)rangeStarts.get(2), (Character)rangeEnds.get(2) ).toString();
					}
					else
					{
						randFloat = nextRandomFloat();
						randInt   = (int)( randFloat * 100.0f );
						if ( randInt%2 == 0 )
							password += pickInRange( (Character)rangeStarts.get(1), (Character)rangeEnds.get(1) ).toString();
						else
							password += pickInRange( (Character)rangeStarts.get(0), (Character)rangeEnds.get(0) ).toString();
					}
				}
			}
			else if ( rangeEnds.size() == 2 )
			{
				// Symbols take about half the picks here, and the second and first ranges about a
				// quarter each.
				for ( int i = 0; i < length.intValue(); i++ )
				{
					randFloat = nextRandomFloat();
					randInt   = (int)( randFloat * 100.0f );
					
					if ( randInt%2 == 0 )
						password += pickFromCharSet().toString();
					else
					{
						randFloat = nextRandomFloat();
						randInt   = (int)( randFloat * 100.0f );
						if ( randInt%2 == 0 )
							password += pickInRange( (Character)rangeStarts.get(1), (Character)rangeEnds.get(1) ).toString();
						else
							password += pickInRange( (Character)rangeStarts.get(0), (Character)rangeEnds.get(0) ).toString();
					}
				}
			}
			else if ( rangeEnds.size() == 1 )
			{
				for ( int i = 0; i < length.intValue(); i++ )
				{
					randFloat = nextRandomFloat();
					randInt   = (int)( randFloat * 100.0f );
					if ( randInt%2 == 0 )
						password += pickFromCharSet().toString();
					else
						password += pickInRange( (Character)rangeStarts.get(0), (Character)rangeEnds.get(0) ).toString();
				}
			}
			else	// no ranges, just choose from charSet
			{
				// Also taken when there are more than three ranges, so then only the symbols are
				// drawn from.
				for ( int i = 0; i < length.intValue(); i++ )
					password += pickFromCharSet().toString();
			}
		}	// END-else if ( rangeMode == true )
		else if ( rangeEnds.size() == 3 )
		{
			// Without symbols, the third range gets about half the picks and the first two a
			// quarter each; for the default "a-zA-Z0-9" that means digits half the time and each
			// letter case a quarter.
			for ( int i = 0; i < length.intValue(); i++ )
			{
				randFloat = nextRandomFloat();
				randInt   = (int)( randFloat * 100.0f );
				if ( randInt%2 == 0 )
					password += pickInRange( (Character)rangeStarts.get(2), (Character)rangeEnds.get(2) ).toString();
				else
				{
					randFloat = nextRandomFloat();
					randInt   = (int)( randFloat * 100.0f );
					if ( randInt%2 == 0 )
						password += pickInRange( (Character)rangeStarts.get(1), (Character)rangeEnds.get(1) ).toString();
					else
						password += pickInRange( (Character)rangeStarts.get(0), (Character)rangeEnds.get(0) ).toString();
				}
			}
		}
		else if ( rangeEnds.size() == 2 )
		{
			for ( int i = 0; i < length.intValue(); i++ )
			{
				randFloat = nextRandomFloat();
				randInt   = (int)( randFloat * 100.0f );
				if ( randInt%2 == 0 )
					password += pickInRange( (Character)rangeStarts.get(1), (Character)rangeEnds.get(1) ).toString();
				else
					password += pickInRange( (Character)rangeStarts.get(0), (Character)rangeEnds.get(0) ).toString();
			}
		}
		else
		{
			// Covers one range and also more than three, in which case only the first range is
			// used.
			for ( int i = 0; i < length.intValue(); i++ )
				password += pickInRange( (Character)rangeStarts.get(0), (Character)rangeEnds.get(0) ).toString();
		}
	}

	//===========================================================
	// method: pickFromCharSet
	//===========================================================
	private static Character pickFromCharSet ()
	{
		// nextFloat is below 1, so the index runs from 0 to charSetSize - 1.
		int randInt = (int)( nextRandomFloat() * (float)charSetSize );
		return new Character(charSet[randInt]);
	}

}
