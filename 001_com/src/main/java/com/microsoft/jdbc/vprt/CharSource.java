/*
 * Buffers every character read from a subclass's fill() and tracks a token window from tokenStart
 * to tokenEnd within that buffer. Scanner calls advance to extend the window, mark to record a
 * Position, and reset, commitToken or skipChar to move the window's start before the next token.
 * Because the text stays in the buffer, a reset to an earlier offset makes advance re-read
 * buffered characters instead of calling fill() again.
 */
package com.microsoft.jdbc.vprt;

public abstract class CharSource {
        private static String revision="$Revision:   1.2.1.0  $";

        /**
         * Despite the name, this grows by the newline counts carried in lineNo or Position.lines,
         * plus one for each skipChar.
         */
        public int charCount = 0;
        public int tokenStart = 0;
        public int tokenEnd = 0;
        public int column = 0;
        /**
         * fill() implementations must place the character they read here before returning true.
         */
        public char current;
        /**
         * Zero means no pushed character, so a real NUL cannot be pushed back.
         */
        public char pushedChar = 0;
        public int startLine = 0;
        public int startColumn = 0;
        public int lineNo = 0;
        public int lineColumn = 0;
        public boolean eof = false;
        public StringBuffer buffer = new StringBuffer(4096);

        public CharSource() {
  }

        public int getTokenStart( ) {
                return (tokenStart);
        }

        /**
         * Moves the mark back by one character, shortening any text taken up to p by one.
         */
        public void retreat(Position p) {
    p.lines--;
    p.offset--;
  }

        /**
         * Drops the current window by starting the next token where this one ended, and folds the
         * newlines seen into charCount.
         */
        public void commitToken() {

                tokenStart = tokenEnd;
                charCount += lineNo;             // prior lines
                column = lineColumn;
        lineNo = 0;
      }

        /**
         * Setting both ends to p.offset makes the following advance calls re-read buffer contents
         * from that point, so characters read past the mark are scanned again.
         */
        public void reset(Position p) {
                tokenStart = tokenEnd = p.offset;
                charCount += p.lines;
                column = p.column;
                lineNo = 0;
                lineColumn = p.column;
        }

        /**
         * Skips the first character of the token; p.lines is decremented to offset the charCount
         * increment when p is later passed to reset.
         */
        public void skipChar(Position p) {
                charCount++;
                tokenStart++;
                p.lines--;
                column = 1;
        }

        public char getChar() {
                return current;
        }

        public abstract boolean fill( );

        public char[] getText() {
                char [] t = new char[getTokenLength()];

                for (int i = tokenStart; i  < tokenEnd; i++) {
                        t[i-tokenStart] = buffer.charAt(i);
                }
                return t;
        }

        /**
         * Copies from tokenStart up to the mark's offset, e.g. tokenStart 5 and offset 8 give
         * buffer[5..7].
         */
        public char[] getTextUntil(Position p) {
                int length = getLengthUntil(p);
                char [] t = new char[length];
                for (int i = 0; i  < length; i++) {
                        t[i] = buffer.charAt(tokenStart + i);
                }
                return t;
        }

        public int getTokenLength() {
                return (tokenEnd - tokenStart);
  }

        public int getLengthUntil(Position p) {
                return (p.getOffset() - tokenStart);
        }

        public int getCharCount() {
                return charCount;
        }

        /**
         * Captures the newlines and column since the last commit or reset, together with the
         * current end of the window.
         */
        public Position mark() {
                return new Position(lineNo, lineColumn, tokenEnd);
        }

        /**
         * Fill order: a pushed character first, then a buffered character if tokenEnd is behind
         * the buffer's end, then fill() for new input.
         */
        public boolean advance() {
                if (eof) return false;
                current = pushedChar;
                if (current != 0) {
                        pushedChar = 0;
                        return true;
                }

                if (tokenEnd >= buffer.length()) {
                        if (!fill()) {
                                // tokenEnd still advances at end of input, so the window ends one
                                // past the last buffered character once eof is set.
                                tokenEnd++;
                                eof = true;
                                return false;
                        }
                        else {
                                tokenEnd++;

                                buffer.append(current);
                        }
                }
                else {
                        current = buffer.charAt(tokenEnd++);
                }
                // A newline restarts the column at 1; any other character moves it one column on.
                if (current == '\n') {
                        lineNo++;
                        lineColumn = 1;
                }
                else {
                        lineColumn++;
                }
      return true;
    }

        public int getColumn() {
                return column;
    }
}
