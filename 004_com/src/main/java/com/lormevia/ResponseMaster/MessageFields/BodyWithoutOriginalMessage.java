/*
 * Derives a message's reply text by cutting away any quoted, forwarded or bounced original, and
 * records in the message whether a device signature marked the cut. GetValue computes the value
 * lazily through ExtractValue, which reads the Body, FromAddress and ToAddress fields of the
 * CMessage handed over by PassMessages and writes FromMobile back into it. ExtractValue tries its
 * rules in a fixed order: override markers, bounce exclusions, the large list of original-message
 * start markers, then a block of many '>' cited lines; the first rule that applies decides the
 * result. All patterns are compiled once in the static initializer into shared static arrays, and
 * CheckArrayOfRegexes with its nested result type picks the earliest accepted match across one
 * array. PassMessages must run before the first GetValue, because extraction reads through the
 * stored message.
 */
package com.lormevia.ResponseMaster.MessageFields;

import com.lormevia.ResponseMaster.CHelper;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.InvalidMessageFieldName;
import com.lormevia.ResponseMaster.eMessageFields;

import java.util.HashSet;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Message;
import javax.mail.MessagingException;

/**
 * One instance serves one message: _message and the cached _value belong to the instance, while
 * every Pattern array and the mobile set are static and shared by all instances and threads.
 */
public class BodyWithoutOriginalMessage implements IMessageField {
    
    /**
     * Message whose fields are read and whose FromMobile field is written; set only by
     * PassMessages and null until then.
     */
    private CMessage _message;
    /**
     * Cached result, where null means not yet computed, so GetValue extracts on first call and
     * SetValue(null) forces a fresh extraction on the next call.
     */
    private String _value = null;
    
    /**
     * Bounce and notification markers: a match anywhere in the checked body keeps the whole Body
     * untouched.
     */
    private static Pattern[] excludeOriginalStartRegexes;
    /**
     * Markers checked before the exclusions, so a delivery report that would otherwise be kept
     * whole is still cut at its copy-of-message line.
     */
    private static Pattern[] originalStartRegexesThatOverrideExclusion;
    /**
     * Main list of quote, forward, header-block and sent-from-device markers; the earliest
     * accepted match across all of them sets the cut point.
     */
    private static Pattern[] originalStartRegexes;
    /**
     * A cite pattern must match more than this many times, so at least 11 matching lines, before
     * the cited block is removed.
     */
    private static final int originalLineMarkerCountLimit = 10;
    /**
     * Line patterns counted by the last extraction step; each is counted on its own, never summed,
     * and the first one over the limit decides the result.
     */
    private static Pattern[] originalLineMarkerRegexes;
    /**
     * Patterns from originalStartRegexes whose winning match sets FromMobile to true. Pattern does
     * not override equals or hashCode, so membership is by object identity and only the very
     * instances added in the static block are found.
     */
    private static HashSet<Pattern> mobilePhonePatterns;

    /**
     * Nothing to set up here; the object becomes usable once PassMessages supplies the message.
     */
    public BodyWithoutOriginalMessage(){
    }
    
    /**
     * Returns the cached text, running ExtractValue on first use. Every extraction path also
     * writes FromMobile into the message, so the first read of this value changes that field as a
     * side effect.
     */
    @Override
    public Object GetValue(){
        if (_value == null){
            ExtractValue();
        }
        return _value;
    }
    
    /**
     * Only stores the destination message; the source Message is ignored. Must be called before
     * GetValue, since ExtractValue dereferences _message and would fail with a
     * NullPointerException while it is still null.
     */
    @Override
    public void PassMessages(
        CMessage destinationMessage,
        Message sourceMessage
    ) throws MessagingException {
        // Don't need the source message to extract this value
        _message = destinationMessage;
        return;
    }
    
    /**
     * Overrides or clears the cached value. Null resets the cache so the next GetValue re-runs
     * extraction; a String replaces it and is returned as-is without touching FromMobile; any
     * other type is logged as an error and the previous value stays.
     */
    @Override
    public void SetValue(Object value){
        if (value == null){
            _value = null;
            return;
        }
        if (value instanceof String){
            _value = (String)value;
        } else {
            CMonitorManager.LogError("Non-string passed to SetValue for BodyWithoutOriginalMessage");
        } 
    }
    
    /**
     * Resolves the id of each field name extraction touches: Body, FromAddress, ToAddress and
     * FromMobile. The ids are discarded, so the calls act only as a check, and any
     * InvalidMessageFieldName raised by a lookup propagates to the caller.
     */
    @Override
    public void Verify() throws InvalidMessageFieldName {
        // Fields read or written while extracting the value
        eMessageFields.GetMessageFieldIdFromName("Body");
        eMessageFields.GetMessageFieldIdFromName("FromAddress");
        eMessageFields.GetMessageFieldIdFromName("ToAddress");
        eMessageFields.GetMessageFieldIdFromName("FromMobile");
        
        return;
    }
    
    /**
     * valueInfo is ignored because this field takes no configuration.
     */
    @Override
    public void Initialize(
        String valueInfo
    ) {
        // No initialization/configuration needed
        return;
    }
    
    /**
     * Nothing to release; the compiled patterns are static and outlive every instance.
     */
    @Override
    public void Shutdown() {
        return;
    }
    
    /**
     * Sets _value and the FromMobile field by trying rules in a fixed order, each returning as
     * soon as it applies: blank body, override markers, bounce exclusions, original-start markers,
     * cited-line block, then the untouched Body. The exclusions must follow the override check or
     * a report with a copy-of-message line would be kept whole, and must precede the start markers
     * or a header block quoted inside a bounce would cut it short.
     */
    private void ExtractValue(){
        String body = _message.<String>getField("Body");
        // A null or whitespace-only body yields an empty string and a false FromMobile without
        // running any pattern.
        if (
            body == null
            ||
            (body.trim().length() == 0)
        ){
            _value = "";
            _message.SetField("FromMobile", false);
            return;
        }
        
        // Only the first 10,000 characters are searched, which bounds regex work on huge bodies.
        // Prefixes and the cited-block result come from this truncated copy, but the bounce and
        // fallback branches re-read the full Body field, so a 25,000-character body that no rule
        // changes comes back at full length.
        int maxBodyLengthToCheck = 10000;
        if (body.length() > maxBodyLengthToCheck) body = body.substring(0,maxBodyLengthToCheck);
        
        // The first step is to look for original message markers that apply
        // even to the excluded message types checked below...
        CheckArrayOfRegexesResult originalStartResult = CheckArrayOfRegexes(
            originalStartRegexesThatOverrideExclusion,
            body 
        );
        if (originalStartResult.AnyMatched){
            // If the message contained the original message beneath, but also
            // contained some text before the start of the original message,
            // we'll return that text
            String newValue = body.substring(0, originalStartResult.MinStartIndex);
            // Trims the charactersToTrim set from both ends of the kept prefix, so separator
            // dashes and blank lines just before the marker are not returned.
            _value = CHelper.StripCharactersFrontAndEnd(newValue, charactersToTrim);
            // None of the override patterns is in mobilePhonePatterns, so this branch always
            // stores false.
            _message.SetField("FromMobile", mobilePhonePatterns.contains(originalStartResult.PatternMatched));
            return;
        }
        
        // Otherwise, if the content is one of our excluded message types,
        // the whole body is kept
        boolean isBouncedMessage = false;
        // A single exclusion match anywhere in the checked text marks the body as a delivery
        // report; unlike CheckArrayOfRegexes, no From or To header test applies here.
        for(int i=0;i<excludeOriginalStartRegexes.length;i++){
            Pattern regex = excludeOriginalStartRegexes[i];
            // Each shared pattern is locked while its matcher runs, so concurrent extractions
            // using the same static Pattern take turns on it.
            synchronized(regex){
                Matcher matcher = regex.matcher(body);
                if (matcher.find()){
                    isBouncedMessage = true;
                    break;
                }
            }
        }
        
        if (isBouncedMessage){
            // Re-reads the Body field rather than using the local copy, so the result is the
            // untruncated body with no trimming.
            _value = _message.<String>getField("Body");
            _message.SetField("FromMobile", false);
            return;
        } 
        
        // If it isn't excluded, we can check for original message start
        // blocks...
        originalStartResult = CheckArrayOfRegexes(originalStartRegexes, body);
        // The earliest accepted start marker wins. Example: a device-signature line starting at
        // offset 40 and an attribution line at offset 90 give the first 40 characters, trimmed,
        // with FromMobile true because the winning pattern is one of the mobile ones.
        if (originalStartResult.AnyMatched){
            String newValue = body.substring(0, originalStartResult.MinStartIndex);
            _value = CHelper.StripCharactersFrontAndEnd(newValue, charactersToTrim);
            _message.SetField("FromMobile", mobilePhonePatterns.contains(originalStartResult.PatternMatched));
            return;
        }
        
        // FromMobile is settled as false here because neither remaining branch depends on a device
        // signature.
        _message.SetField("FromMobile", false);
        
        // Finally, if none of the above matched, remove the block of lines
        // with cite marks in them when there are many of them...
        for(int i=0;i<originalLineMarkerRegexes.length;i++){
            Pattern r = originalLineMarkerRegexes[i];
            synchronized(r){
                // Counting stops at limit + 1 matches, which is enough to decide and avoids
                // scanning every cite line of a long body.
                int matchCount = 0;
                Matcher m = r.matcher(body);
                while (m.find()){
                    matchCount++;
                    if (matchCount > originalLineMarkerCountLimit){
                        break;
                    }
                }
                // A fresh matcher restarts from the beginning to find the block bounds: the first
                // cite line gives removeStart and the end of the last cite line gives removeEnd,
                // so uncited lines lying between cite lines are removed along with the block.
                if (matchCount > originalLineMarkerCountLimit){
                    m = r.matcher(body);
                    m.find();
                    int removeStart = m.start();
                    String newValue = "";
                    int removeEnd = removeStart;
                    // Walks the remaining matches; removeEnd ends at the last one, which is at
                    // least the 11th because the count exceeded the limit.
                    while (m.find()){
                        removeEnd = m.end();
                    }
                    // When the first cite line starts at offset 0 no prefix is kept and newValue
                    // stays empty.
                    if (removeStart > 0){
                        newValue = body.substring(0, removeStart);
                        newValue = CHelper.StripCharactersFrontAndEnd(newValue, charactersToTrim);
                    }
                    // Text after the last cite line is appended on a new line. Example: 'Thanks',
                    // a line break, 11 lines starting with '>', then 'Bye' gives 'Thanks' after
                    // trimming, then CR LF, then 'Bye'.
                    if (removeEnd < body.length()){
                        // something after original text...
                        newValue = newValue + "\r\n" + body.substring(removeEnd).trim();
                    }
                    // Only the first cite pattern over the limit is applied; later patterns in the
                    // array are not tried.
                    _value = newValue;
                    return;
                }
            }
        }
        
        // No rule applied, so the untruncated Body field is kept as it is.
        _value = _message.<String>getField("Body"); 
        return;
    }
    
    /**
     * Accumulator for CheckArrayOfRegexes: whether any pattern was accepted, the smallest accepted
     * start index and the pattern that produced it.
     */
    class CheckArrayOfRegexesResult {
        public boolean AnyMatched;
        /**
         * Integer.MAX_VALUE until the first merge, and only meaningful once AnyMatched is true.
         */
        public int MinStartIndex;
        /**
         * Compared by identity against mobilePhonePatterns; null while nothing has matched.
         */
        public Pattern PatternMatched;
        public CheckArrayOfRegexesResult(
            boolean anyMatched,
            int minStartIndex,
            Pattern patternMatched
        ){
            AnyMatched = anyMatched;
            MinStartIndex = minStartIndex;
            PatternMatched = patternMatched;
        }
        
        /**
         * The first merge always wins; later ones replace the result only on a strictly smaller
         * start, so a tie keeps the pattern that appears earlier in the array. Example: merges at
         * 40, 25 and 25 leave index 25 with the pattern of the second merge.
         */
        public void MergeMatch(
            Pattern patternMatched,
            int startIndex    
        ){
            if (!AnyMatched) {
                AnyMatched = true;
                MinStartIndex = startIndex;
                PatternMatched = patternMatched;
            } else if (startIndex < this.MinStartIndex){
                MinStartIndex = startIndex;
                PatternMatched = patternMatched;
            }
        }
    }
    
    /**
     * Runs each pattern once with find(), so only its first match in the body is considered, and
     * merges the accepted matches into one result holding the earliest start. Apart from trace
     * logging it changes nothing.
     */
    private CheckArrayOfRegexesResult CheckArrayOfRegexes(
        Pattern[] regexes,
        String body
    ){
        // The start state reads as no match; callers test AnyMatched before using MinStartIndex.
        CheckArrayOfRegexesResult retVal = new CheckArrayOfRegexesResult(false,Integer.MAX_VALUE, null);
        for(int i=0;i<regexes.length;i++){
            Pattern r = regexes[i];
            synchronized(r){
                Matcher m = r.matcher(body);
                if (m.find()){
                    int startIndex = m.start();
                    // A match within the first 10 characters that opens a From line naming the
                    // message's own FromAddress is treated as the message's own header, not quoted
                    // text, and the pattern is dropped entirely because its later matches are
                    // never searched. Body length above 110 keeps the window startIndex to
                    // startIndex+100, at most 109, inside the body. startsWith is case-sensitive
                    // while the address test is not, and addresses of 5 characters or fewer never
                    // trigger the skip.
                    if (
                        startIndex < 10
                        &&
                        body.length() > 110
                        &&
                        body.substring(startIndex, startIndex + 100).startsWith("From")
                        &&
                        _message.getFieldNonNull("FromAddress").length() > 5
                        &&
                        body.substring(startIndex, startIndex + 100).toLowerCase().contains(_message.getFieldNonNull("FromAddress").toLowerCase())
                    ){
                        // Get around the problem where the bounce happens to include a From header that
                        // contains some text which happens to match one of our patterns for indicating
                        // an original message start location...
                        CMonitorManager.LogTrace("Skipping apparent original message since it is supposedly from the From address of the bounce");
                    } else if (
                        startIndex < 10
                        &&
                        body.length() > 110
                        &&
                        body.substring(startIndex, startIndex + 100).startsWith("To:")
                        &&
                        _message.getFieldNonNull("ToAddress").length() > 5
                        &&
                        body.substring(startIndex, startIndex + 100).toLowerCase().contains(_message.getFieldNonNull("ToAddress").toLowerCase())
                    ){
                        // Same as above, for a To header that contains the To address of the bounce
                        CMonitorManager.LogTrace("Skipping apparent original message since it is supposedly to the To address of the bounce");
                    } else {
                        // Only accepted matches are merged; a skipped pattern contributes nothing,
                        // even if a later match of it would have been valid.
                        retVal.MergeMatch(r, startIndex);
                    }
                }
            }
        }
        
        return retVal;
    }
    
    /**
     * Trim set for kept prefixes: dash, underscore, CR, LF, tab, space, comma and the no-break
     * space U+00A0, characters that typically surround quote separators.
     */
    private static char[] charactersToTrim = new char[] {
        '-',
        '_',
        '\r',
        '\n',
        '\t',
        ' ',
        ',',
        '\u00a0'
    };
    
    /**
     * Builds a marker for a separator line such as '----- token -----' or '== token ==': 2 to 100
     * dashes or equals signs, the token, then 2 to 100 more, case-insensitive. The leading ^.*
     * with MULTILINE makes the match start at the beginning of that line, so text earlier on the
     * same line is cut away too. The token is inserted as regex, so callers may pass classes and
     * optional parts.
     */
    private static Pattern BuildRegexForDashOriginalMessageDash(
        String startToken
    ){
        return Pattern.compile(
            "^.*[\\-=]{2,100}[ ]*"
            +
            startToken
            +
            "[ ]*[\\-=]{2,100}",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
    }
    
    /**
     * Matches the token only when it begins within the first 10 characters of the whole input;
     * DOTALL lets those characters include line breaks. The match, and so the reported start, is
     * always at index 0, which means any hit ends up in the exclusion list, not as a cut point.
     */
    private static Pattern BuildRegexForStartOfMessage(
        String startToken
    ){
        return Pattern.compile(
            "\\A" // Begin of input...
            +
            ".{0,10}" // Some number of earlier characters
            +
            startToken,
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE
        );
    }
    
    /**
     * Convenience form for four header names; the names are regex fragments, not literals.
     */
    private static Pattern BuildRegexForHeaders(
        String header1,
        String header2,
        String header3,
        String header4        
    ){
        return BuildRegexForHeaders(new String[] {
            header1,
            header2,
            header3,
            header4
        });
    }
    
    /**
     * Convenience form for three header names.
     */
    private static Pattern BuildRegexForHeaders(
        String header1,
        String header2,
        String header3
    ){
        return BuildRegexForHeaders(new String[] {
            header1,
            header2,
            header3
        });
    }
    
    /**
     * Builds a pattern for a block of exactly N header lines, N being the array length. The first
     * name is not anchored to a line start and may be preceded by dashes, underscores and
     * whitespace, so the match can begin at the blank lines just after the preceding text. Then
     * N-1 more lines must each start, after an optional '>' and spaces, with any of the names and
     * a colon. Names may repeat or come in any order; with From, To, Subject, a block of From,
     * Subject alone fails for lacking a third line.
     */
    private static Pattern BuildRegexForHeaders(
        String[] headers
    ){
        StringBuilder sb = new StringBuilder(); 
        sb.append("[\\-_]*");       // Some number of dash characters
        sb.append("\\s*");          // Some white space
        sb.append("(");             // Start of expected first header group
        for (int i=0;i<headers.length;i++){
            if (i != 0) sb.append("|"); // "or" operator after first set
            sb.append("(");
            sb.append(headers[i]);
            sb.append("[ ]*[:]");
            sb.append(")");
        }
        sb.append(")");             // End of expected first header group
        // Consumes the rest of the header line plus any blank lines, so blank lines between header
        // lines are allowed.
        sb.append(".*$\\s*");       // End of line token, plus any trailing white space
        // The first header must be followed by as many further header lines
        // as there are remaining headers, each optionally cited
        sb.append("(");
        sb.append("^[>]?");
        sb.append("[ ]*");
        sb.append("(");             // Start of expected following header group
        for (int i=0;i<headers.length;i++){
            if (i != 0) sb.append("|"); // "or" operator after first set
            sb.append("(");
            sb.append(headers[i]);
            sb.append("[ ]*[:]");
            sb.append(")");
        }
        sb.append(")");             // End of expected following header group
        sb.append(".*$\\s*");
        sb.append(")");
        // Exact repetition count {N-1,N-1}; four names produce {3,3}, three names {2,2}.
        sb.append("{");
        sb.append(headers.length - 1);
        sb.append(",");
        sb.append(headers.length - 1);
        sb.append("}");
        return Pattern.compile(
            sb.toString(),
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
    }
    
    static {
        // Builds every pattern array once at class load; each list is filled in a Vector and
        // copied into a fixed array. Each pattern put into mobilePhonePatterns is the same object
        // added to testPatterns, which is what lets the identity-based contains in ExtractValue
        // find it.
        mobilePhonePatterns = new HashSet<Pattern>();
        Vector<Pattern> defaultExclusionPatterns = new Vector<Pattern>();
        
        // Device and mail client names that may follow a "sent from" phrase
        String mobile_regex_suffix = "\\s*((BlackBerry)|(BlackBerry 10)|(iPad)|(iPad 2)|(iPhone)|(iPod)|(HTC)|(Huawei)|(Samsung)|(Samsung Mobile)|(Galaxy)|(MacBook Pro)|(tableta BlackBerry)|(smartphone BlackBerry)|(.{0,22}smartphone)|(ASUS)|(Doro)|(I pad)|(I Pad)|(Bs 472)|(Quadriga iPad)|(Vodafone Smart)|(4G Ready)|(Android)|(Windows Phone)|(XFINITY Connect)|(Móvil LG)|(Virgin Mobile)|(Outlook)|(Windows Mail)|(Correu del Windows)|(OWA for iPad)|(Yahoo Mail voor iPad)|(iCloud)|(Nextel Email)|(der GMX iPhone)|(Cellular South)|(Verizon Wireless)|(Wiko))\\s*";
        
        // Exclusion markers for delivery reports and notices that carry the original message.
        // Patterns using ^ with MULTILINE must start a line; those using DOTALL let their bounded
        // gaps span line breaks.
        defaultExclusionPatterns.add(
            Pattern.compile(
                "^This report relates to a message you sent with the following header fields[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )                    
        );
        
        defaultExclusionPatterns.add(
            Pattern.compile(
                "Your original mail message is attached[.]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        defaultExclusionPatterns.add(
            Pattern.compile(
                "^This is the message which generated this notification[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        
        defaultExclusionPatterns.add(
            Pattern.compile(
                "^The following mail failed to be delivered[.:]{0,3}",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        defaultExclusionPatterns.add(
            Pattern.compile(
                "^MailMarshal.{0,200}has stopped the following message",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        // DOTALL lets the 0 to 500 characters between the two phrases include line breaks, so a
        // wrapped sentence still matches.
        defaultExclusionPatterns.add(
            Pattern.compile(
                "Your message.{0,500}did not reach the following recipient[(]s[)]",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE
            )                    
        );
        defaultExclusionPatterns.add(
            Pattern.compile(
                "Your message.{0,500}was not delivered",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE
            )                            
        );
        // Anchored to input start, so the phrase must begin within the first 1,000 characters of
        // the body.
        defaultExclusionPatterns.add(
            Pattern.compile(
                "\\A.{0,1000}The following recipient[(]s[)] could not be reached",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE
            )                            
        );
        defaultExclusionPatterns.add(
            Pattern.compile(
                "Message history for recipient",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE
            )                            
        );
        // A forwarded-message separator counts as an exclusion, so forwarded mail keeps its whole
        // body instead of being cut at the separator.
        defaultExclusionPatterns.add(BuildRegexForDashOriginalMessageDash("Forwarded message"));
        // These four fire only when the phrase starts within the first 10 characters of the body.
        defaultExclusionPatterns.add(BuildRegexForStartOfMessage("The following message was determined"));
        defaultExclusionPatterns.add(BuildRegexForStartOfMessage("This is an informative message sent by"));
        defaultExclusionPatterns.add(BuildRegexForStartOfMessage("Your message did not reach some or all of the intended recipients"));
        defaultExclusionPatterns.add(BuildRegexForStartOfMessage("The message described as"));
        
        // The fixed array is what ExtractValue iterates; the Vector is discarded after copying.
        excludeOriginalStartRegexes = new Pattern[defaultExclusionPatterns.size()];
        defaultExclusionPatterns.copyInto(excludeOriginalStartRegexes);

        
        Vector<Pattern> breakAtOriginalStartAfterExclusion = new Vector<Pattern>();
        // A run of 3 to 100 dashes before the copy-of-message phrase, with whitespace, line breaks
        // included, allowed between.
        breakAtOriginalStartAfterExclusion.add(
            Pattern.compile(
                "-{3,100}\\s*Below this line is a copy of the message",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        // The optional trailing s on both words lets singular and plural wording match.
        breakAtOriginalStartAfterExclusion.add(
            Pattern.compile(
                "^Message contents? follows?[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        originalStartRegexesThatOverrideExclusion = new Pattern[breakAtOriginalStartAfterExclusion.size()];
        breakAtOriginalStartAfterExclusion.copyInto(originalStartRegexesThatOverrideExclusion);
        
        
    	// Main start-marker list; the order only matters on ties, where the earlier pattern wins
    	// in MergeMatch.
    	Vector<Pattern> testPatterns = new Vector<Pattern>();
        // Dashed separator lines in several languages; tokens such as 'Original Headers?' rely on
        // being regex, the ? making the s optional.
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Original Message"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Original message follows"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("原始邮件"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("原邮件"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("以下为原信的部分信息"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("ข้อความต้นฉบับ"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Origineel bericht"));	            
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Original Nachricht"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Original-Nachricht")); 

        testPatterns.add(BuildRegexForDashOriginalMessageDash("Message d'origine"));
        // Optional dot after each abbreviation.
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Urspr[.]? Mitt[.]?"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Ursprüngliche Nachricht"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Ursprungligt meddelande"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Oprindelig besked"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Original Headers?"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Původní zpráva"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Mail d'origine"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Original Message Headers?"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Mensaje original"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("This is a copy of the message, including all the headers."));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Start of Your message"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Messaggio"));
        testPatterns.add(BuildRegexForDashOriginalMessageDash("Messaggio originale"));
                
        // Written by hand because here the separator is dashes only, with at most one space on
        // each side, and the mail word accepts an optional hyphen.
        testPatterns.add(
            Pattern.compile(
                "^.*-{2,100} ?Enclosed below is the initial part of the received e-?mail.? ?-{2,100}",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )                    
        );
        
        // Must be the whole line, apart from an optional colon.
        testPatterns.add(
            Pattern.compile(
                "^The message you sent me follows[:]?$",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^Here[']s what you sent us[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^Part of original text[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^This is a notification for below message[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );

        testPatterns.add(
        Pattern.compile(
                "Original Message [(]attached here as plain text[)][:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );

        testPatterns.add(
            Pattern.compile(
                "^Your original message is as follows[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        // A line holding just the phrase, then optional blank lines, then at least four dashes;
        // the $ with \s* lets the match cross the line break.
        testPatterns.add(
            Pattern.compile(
                "^Your message\\s*$\\s*----",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^Your body follows[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^The original message was[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^[ ]*-*[ ]*Unsent message below[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^\\s*Original\\s*Message\\s*From\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );

        // Any line that has, within its first 100 characters, a dash run, then 'wrote', then
        // another dash run reaching the end of the line.
        testPatterns.add(
            Pattern.compile(
                "^.{0,100}-{2,100}.* wrote.*-{2,100}$",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        
        // Attribution lines of the form 'On ... <address> wrote:'. With DOTALL the gap of up to
        // 100 characters may span line breaks, so an attribution wrapped over two lines still
        // matches, and optional mailto or javascript angle-bracket parts may follow the address.
        testPatterns.add(
            Pattern.compile(
                "^On.{0,100}[<][^ <>]*([<]mailto[^ <>]*[>])?([<]javascript[^ <>]*[>])?[>] wrote ?[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE
            )
        );
        // The year part 20[012][01-9] covers 2000 to 2029; [01-9] is the same as any digit.
        testPatterns.add(
            Pattern.compile(
                "^On.*20[012][01-9].* at .* wrote ?[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        // A line starting, after optional whitespace, with such a year and containing an
        // angle-bracketed address followed by a colon.
        testPatterns.add(
            Pattern.compile(
                "^\\s*20[012][01-9].* [<][^ <>]*[>][:]", 
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^On.*20[012][01-9].{0,20}[,].{0,20}wrote[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
                Pattern.compile(
                    "^.{0,50}пользователь.{0,50}написал[:]",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
                )
            );
        // No MULTILINE here, so the leading (\n|^) stands in for a line start; when the line break
        // is what matches, the reported start is that break, and [^\n] keeps the rest to one line.
        testPatterns.add(
            Pattern.compile(
                "(\\n|^)On [^\\n]*[,][^\\n]*[<][^ <>\\n]*[>]\\s*wrote\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE
            )
        );
        // Several localized attribution patterns follow, mostly 'prefix ... <address> verb:';
        // those compiled with DOTALL may span lines, the rest stay within one line.
        testPatterns.add(
                Pattern.compile(
                    "^Op.{0,100}[<][^ <>]*[>]\\s*het\\s*volgende\\s*geschreven\\s*[:]",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE
                )
        );
        testPatterns.add(
                Pattern.compile(
                    "^Den.*skrev.*[<][^ <>]*[>]\\s*følgende\\s*[:]",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
                )
        );
        testPatterns.add(
                Pattern.compile(
                    "^.{0,50}kirjoitti.{0,30}kello.{0,10}[:]",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
                )
        );
        testPatterns.add(
            Pattern.compile(
                "^Il.*[<][^ <>]*[>]\\s*ha\\s*scritto\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^Den.*skrev.*[<][^ <>]*[>]\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^.*korisnik.*[<][^ <>]*[>]\\s*napisao\\s*je\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        // Without MULTILINE, (\n|^) marks a line start; the optional '>' accepts an attribution
        // that was itself cited, and the text before the address may not contain question marks,
        // dots or exclamation marks.
        testPatterns.add(
            Pattern.compile(
                "(\\n|^)[>]?\\s*El [^?.!]*[<].{0,100}[>]\\s*escribió\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^.{0,50}[<].{0,100}[>]\\s*escribió\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "(\\n|^)Vào.*[<][^ <>]*[>]\\s*đã\\s*viết\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "(\\n|^)Em.*[<][^ <>]*[>]\\s*escreveu ?[:]",
                Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^.*[<][^ <>]*[>]\\s*escreveu\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^În.*[<][^ <>]*[>] a scris\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^[01-9]+.*skrev.*[<][^ <>]*[>]\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^.{0,50}[<][^ <>]*[>]\\s*のメッセージ\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^El.*a las.{0,5}[:].{0,5}.{0,30} escribió ?[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        // \p{Z} matches Unicode separator characters, including the no-break space that may sit
        // before the colon.
        testPatterns.add(
            Pattern.compile(
                "^\\p{Z}*Le.*[<][^ <>]*[>]\\p{Z}*a((\\s)|(\\p{Z}))*écrit\\p{Z}*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^.*[<][^ <>]*[>]\\p{Z}*a\\p{Z}*écrit\\p{Z}*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^.*saatinde.{0,50}[<][^ <>]*[>]\\s*şunları\\s*yazdı\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^.*tarihinde.{0,50}[<][^ <>]*[>]\\s*yazdı\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^Le.*[,].{0,20} a écrit ?[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^Am .* schrieb .* [<][^ <>]*[>][:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        // Looser form without an address: up to 40 characters, the verb, then up to 100 characters
        // before a colon on the same line.
        testPatterns.add(
            Pattern.compile(
                "^Am .{0,40}schrieb.{0,100}[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^เมื่อ.*[<][^ <>]*[>]\\s*เขียนว่า\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^Ngày.*[<][^ <>]*[>]\\s*viết\\s*[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^.{0,100}[<][^ <>]*[>] wrote[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^.{0,100}[<][^ <>]*[>] έγραψε[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        // A line starting with a one- or two-digit number and ending with a colon.
        testPatterns.add(
            Pattern.compile(
                "^[01-9]{1,2} .* skrev .*[:]$",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^.{0,100}Вт.*[<][^ <>]*[>] ?пишет:",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^.{0,100}[<][^ <>]*[>] ?писал[(]а[)][:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^.{0,100}在.*[<][^ <>]*[>] ?写道[：:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^.{0,100}오후.*[<][^ <>]*[>]\\s*작성\\s*[：:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^In a message dated.{0,100}\\swrites[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
            Pattern.compile(
                "^.{0,100}بتاريخ.{0,20}، كتبها[<][^ <>]*[>][:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        
        String matchArIn = "في";
        String matchArWrote = "كتب";
        testPatterns.add(
            Pattern.compile(
                "^" + "(\u200F)?" + matchArIn + ".{0,100}[<][^ <>]*[>]\\s*" + matchArWrote + "[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        testPatterns.add(
                Pattern.compile(
                    "^.{0,20}" + matchArIn + ".{0,100}" + matchArWrote + ".{0,100}[<][^ <>]*[>]\\s*[:]",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
                )
            );
        testPatterns.add(
                Pattern.compile(
                    "^.{0,20}" + "بتاريخ" + ".{0,100}" + "كتبها" + ".{0,100}[<][^ <>]*[>]\\s*[:]",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
                )
            );
        
        
        

        // Sent-from-device signatures: each pattern goes into both testPatterns and
        // mobilePhonePatterns, so when one wins the cut FromMobile becomes true. Most append
        // mobile_regex_suffix, an alternation of device and mail-client names wrapped in optional
        // whitespace, including a catch-all of up to 22 characters before 'smartphone'.
        Pattern p = Pattern.compile(
            "^.{0,100}Gesendet mit" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Diese Nachricht wurde von meinem" + mobile_regex_suffix + ".{0,50}gesendet",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        
        p = Pattern.compile(
            "^\\s*发自我的" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);

        
        p = Pattern.compile(
            "^從我的" + mobile_regex_suffix + "傳送",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        
        p = Pattern.compile(
            "^发送自我的" + mobile_regex_suffix + "智能手机",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        

        
        // The optional 'wirelessly ' and up to 40 characters of free text before the suffix let
        // the device name follow other words.
        p = Pattern.compile(
            "^.{0,100}Sent (wirelessly )?from my .{0,40}" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);

        p = Pattern.compile(
            "^.{0,100}Sent ((via)|(from)|(using)) (my )?" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^\\s*Sent from my" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^.{0,100}Sent from my.*network from",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^.{0,100}enohP-eyE yM morF tneS",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^.{0,100}Отправлено с " + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        
        p = Pattern.compile(
            "^" + mobile_regex_suffix + "から送信",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^" + "الخاص بي" + mobile_regex_suffix + "من جهاز الـ",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^" + "\u200Fمن جهاز الـ" + mobile_regex_suffix + "الخاص بي",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^" + "الخاص بي" + mobile_regex_suffix + "من جهاز الـ",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^((\u200F)|(\u202B))*" + "من جهاز الـ" + mobile_regex_suffix + "الخاص بي",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^" + "تم الإرسال من الهاتف الذكي" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^.{0,100}Sent ((from)|(for)) my .{0,30}" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^.{0,100}Inviat[ao] da" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^.{0,100}Sendt fra min" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^\\s*Gửi từ điện thoại thông minh" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^\\s*Envoyé de mon" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^\\s*Enviat des de[:]?" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^.{0,100}Envoyé depuis mon" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^.{0,100}Envoyé depuis le" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^.{0,100}Envoyé depuis" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^.{0,100}Envoyé depuis un mobile",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Envoyé par Sta",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Đã gửi từ" + mobile_regex_suffix + "của tôi",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^\\s*Enviado desde mi" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);

        p = Pattern.compile(
                "^.{0,100}Enviado desde mi smartphone" + mobile_regex_suffix,
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^\\s*Enviado desde .{0,20} para" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^\\s*Enviado usando" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);

        p = Pattern.compile(
            "^ส่งจาก" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^나의" + mobile_regex_suffix + "에서 보냄",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);


        p = Pattern.compile(
            "^由我的" + mobile_regex_suffix + "傳送",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);


        p = Pattern.compile(
            "^.{0,100}Enviad[ao] do meu" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);


        p = Pattern.compile(
            "^Verstuurd vanaf mijn" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);

        
        p = Pattern.compile(
                "^Enviado via" + mobile_regex_suffix,
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);

        
        p = Pattern.compile(
            "^Skickat från min" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);

        p = Pattern.compile(
            "^Von meinem" + mobile_regex_suffix + "gesendet",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Von" + mobile_regex_suffix + "gesendet",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        // No ^ anchor, so this one matches anywhere within a line.
        p = Pattern.compile(
            "Sent from Yahoo Mail for" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Sent from Yahoo(!7)? Mail on Android",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        // An HTML link fragment rather than plain text, for bodies carrying markup; the escaped
        // dot and question mark are literal characters.
        p = Pattern.compile(
                "<a href=\"https://overview.mail.yahoo.com\\?\\.src=",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            );
            testPatterns.add(p);
            mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Mensaje enviado desde mi" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);

        p = Pattern.compile(
            "^Message sent from a" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Sent on the .{0,40} with" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
                "^Sent on the .{0,40} Network",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            );
            testPatterns.add(p);
            mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Sent on the .{0,40} from my" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
                "^Sent on a .{0,40}" + mobile_regex_suffix,
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        // The reluctant .{0,20}? only changes how the free text before the device word is matched,
        // not whether the line matches.
        p = Pattern.compile(
            "^Sent from my .{0,20}?Android ((phone)|(device)|(tablet))",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^From my Android ((phone)|(device)|(tablet))",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Envoyé depuis mon téléphone Nokia",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Sent from my Nokia phone",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Sent from my Verizon Wireless .{0,50}phone",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^sent by Droid",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^-* *Sent from my .{0,20} ((Mobile)|(phone)|(tablet)|(Device))",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Enviado desde .{0,20} Mobile",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Sent via the HTC .{0,20} AT[&]T",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        // Broadest 'Sent from' form: optional 'my', then directly one of the names in the suffix.
        p = Pattern.compile(
            "^Sent from (my )?" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);

        p = Pattern.compile(
            "^Sent from .{0,20}[']s" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Sent from .{0,20}s[']" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Отправлено с" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Verzonden vanaf" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^Verzonden van" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
            "^مرسل من الهاتف المحمول" + mobile_regex_suffix,
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
                "^T-Mobile\\. America's First Nationwide 4G Network$",
            Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
        );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        p = Pattern.compile(
                "^Στάλθηκε από το" + mobile_regex_suffix + "μου",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            );
        testPatterns.add(p);
        mobilePhonePatterns.add(p);
        
        // Non-mobile markers resume here: reply labels, lines framed by '>>>' and underscore
        // rules.
        testPatterns.add(
            Pattern.compile(
                "^In response to[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        // A line opened and closed by '>>>' that contains an angle-bracketed address; the next
        // pattern accepts a time such as 12:30 in its place.
        testPatterns.add(
                Pattern.compile(
                        "^>>>.*[<][^ <>]*[>].*>>>$",
                        Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
                    )
           );
        testPatterns.add(
            Pattern.compile(
                "^>>>.*[01-9]{1,2}[:][01-9]{1,2}.*>>>$",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        // An underscore rule of at least 3, then within 20 characters, line breaks allowed by
        // DOTALL, a Date: or From: label.
        testPatterns.add(
            Pattern.compile(
                "^[ ]*[_]{3,100}.{0,20}((Date[:])|(From[:]))",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE
            )
        );
        // Lines starting with two or three groups of up to four digits each followed by a slash,
        // such as 1/2/3, then an angle-bracketed address with a colon; the next pattern wants the
        // address to end the line instead.
        testPatterns.add(
                Pattern.compile(
                    "^([01-9]{1,4}[/]){2,3}.*[<][^ <>]*[>][:]",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
                )
           );
        testPatterns.add(
                Pattern.compile(
                    "^([01-9]{1,4}[/]){2,3}.*[<][^ <>]*[>]$",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
                )
           );
        testPatterns.add(
                Pattern.compile(
                    "^[ \\-]*Mensagem encaminhada de",
                    Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
                )
           );         
        testPatterns.add(
            Pattern.compile(
                "^Videresendt melding[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );  
        // The phrase, then up to 5 characters, which DOTALL lets include a line break, before the
        // De: label.
        testPatterns.add(
            Pattern.compile(
                "^\\s*Message d'origine\\s*.{0,5}De[:]",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL | Pattern.UNICODE_CASE
            )
        );  

        
        // Header-block markers from BuildRegexForHeaders; each four-name set needs four
        // consecutive header lines drawn from its names, in any order.
        testPatterns.add(BuildRegexForHeaders("From","To","Sent","Subject"));
        testPatterns.add(BuildRegexForHeaders("From","To","Date","Subject"));
        testPatterns.add(BuildRegexForHeaders("From","Date","Time","To"));
        testPatterns.add(BuildRegexForHeaders("Od","Komu","Odesláno","Předmět"));
        testPatterns.add(BuildRegexForHeaders("От","Тема","Кому","Дата"));
        testPatterns.add(BuildRegexForHeaders("Von","Gesendet","An","Betreff"));
        testPatterns.add(BuildRegexForHeaders("Van","Verzonden","Aan","Onderwerp"));
        testPatterns.add(BuildRegexForHeaders("De","Enviado el","Para","Asunto"));
        // Names are regex fragments: [eé] and [AÀ] accept both the accented and unaccented
        // spelling.
        testPatterns.add(BuildRegexForHeaders("De","Envoy[eé]","[AÀ]","Objet"));
        testPatterns.add(BuildRegexForHeaders("Fra","Emne","Dato","Kl[.]slæt"));   
        
        // Standard headers found in here
        testPatterns.add(BuildRegexForHeaders("From","Date","Subject"));
        // These three-name sets need only three header lines, so they also catch shorter blocks
        // that no four-name set matches.
        testPatterns.add(BuildRegexForHeaders("From","To","Subject"));
        
        testPatterns.add(BuildRegexForHeaders("Enviado","Para","Asunto"));
        testPatterns.add(BuildRegexForHeaders("De","[AÀ]","Copie à","Objet"));
        
        
        testPatterns.add(BuildRegexForHeaders("De","Date","[AÀ]","CC"));
        
        testPatterns.add(BuildRegexForHeaders("To","Subject","Sent"));
        testPatterns.add(BuildRegexForHeaders("From","Posted At","Posted To","Conversation"));
        
        testPatterns.add(BuildRegexForHeaders("Message Received","From","To","CC"));       
        
        // The final main list is copied into the array ExtractValue scans.
        originalStartRegexes = new Pattern[testPatterns.size()];
        testPatterns.copyInto(originalStartRegexes);
        
        Vector<Pattern> detectBodyWithManyCitesTests = new Vector<Pattern>();
        // The only cite pattern: a whole line starting with '>'; each such line counts once toward
        // the limit.
        detectBodyWithManyCitesTests.add(
            Pattern.compile(
                "^[>].*$",
                Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.UNICODE_CASE
            )
        );
        originalLineMarkerRegexes = new Pattern[detectBodyWithManyCitesTests.size()];
        detectBodyWithManyCitesTests.copyInto(originalLineMarkerRegexes);
        
    }
    
    
}
