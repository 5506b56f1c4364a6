package com.microsoft.jdbc.vprt;

public class Token
{
        private static String revision="$Revision:   1.2.1.0  $";

  public char[] text;             // text of token
  public int start;             // start position taken from the source
  public int length;          // length of token
  public int column;            // column number
  public int kind;              // token class (defined by user)
  public int depth;

  /* Constructor
   */
        public Token()
    {
        start = 0;
        kind = 0;
        length = 0;
        column = 0;
    }

        public Token(CharSource input)
    {
        kind = 0;
        start = input.getCharCount();
        column = input.getColumn();     // token column #
        length = input.getTokenLength(); // token length
        text = input.getText();           // character text
    }

        public Token(CharSource input, ActionEntry action, Position point)
    {
        kind = action.getState();           // token class set by user
        start = input.getCharCount();
        column = input.getColumn();           // token column #
        text = input.getTextUntil(point);  // character text
        length = input.getLengthUntil(point); // token length
    }
        public Token(String text, int kind)
    {
                this.start = 0;
                this.kind = kind;
                this.column = 0;
                this.depth = 0;
                this.length = text.length();
                this.text = text.toCharArray();
    }

    // Field accessors
    public int getLength() { return length; }
    public char[] getText() { return text; }
    public int getStart() { return start; }
    public int getColumn() { return column; }
    public int getDepth() { return depth; }

    // Field modifiers
    public void setText(char[] val) { text = val; }
    public void setLength(int value) { length = value; }
    public void setStart(int value) { start = value; }
    public void setColumn(int value) { column = value; }
    public void setKind(int k) { kind = k; }
    public void setDepth(int d) { depth = d; }
    public int getKind() { return kind; }
}
