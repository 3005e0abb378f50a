/*
 * Extends the alphanumeric document so that characters listed in allowedChars are accepted as
 * well, while the parent's space, length and case rules still apply.
 */
package com.caldazo.gui.control.text;

/**
 * @brief    Alphanumeric text document with available special characters.
 */
public class CTFlexibleAlphaNumericDocument extends CTAlphaNumericDocument {

	private String allowedChars = null;
	
    public CTFlexibleAlphaNumericDocument() {
        super();
    }

    public CTFlexibleAlphaNumericDocument(String allowedCharacters) {
        super();
        allowedChars = allowedCharacters;
    }

    public CTFlexibleAlphaNumericDocument(int caseMode,int spaceMode, String allowedCharacters) {
    	super(caseMode,spaceMode);
        allowedChars = allowedCharacters;
    }
    
    @Override
    protected boolean checkAlphaNumeric(String string)
    {    	
    	for (int j = 0; j < string.length(); j++)
        {
            // A character fails only if it is none of letter, digit, space or listed; with
            // allowedChars "-_", "a-b" passes and "a#b" fails.
            if ((!Character.isLetter(string.charAt(j)) 
			&& !Character.isDigit(string.charAt(j)) 
			&& string.charAt(j) != ' ')
			&& (allowedChars == null || allowedChars.indexOf( string.charAt(j)) == -1))
			{ return false; }
        }
        return true;
    }
	

}
