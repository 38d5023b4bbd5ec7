/*
 * Finds the parts of an SMS that a fixed regular expression matches, and either turns each
 * captured group into a phone-number bubble or blanks the matches out of the text. StringCipher2
 * decrypts the expression from an enciphered literal with DataBus.FILE_MASK. match uses a pattern
 * compiled once when the class loads. stripNoise decrypts its own literal on every call and passes
 * it to String.replaceAll. Callers reach match through a shared instance that is created lazily
 * and keeps no per-call state.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.contacts.common.DataBus;
import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.PhoneNumberAction;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Callers use it as a BubbleMatcher: they ask isEnabled, which here always answers false, and
 * collect bubbles from match.
 */
public class KeywordBubbleParser implements BubbleMatcher {
    /**
     * Stays null until the first call to getInstance, which then reuses it for every later call.
     */
    private static KeywordBubbleParser instance;
    /**
     * Decrypted and compiled during class initialization. If StringCipher2.decrypt fails or the
     * decrypted expression is invalid, the error surfaces when the class is first used, not inside
     * match.
     */
    private static final Pattern keywordPattern = Pattern.compile(StringCipher2.decrypt("96c7560fe3462fadd6a328fac3b4a992f4b45012648bd4f39705f6a0cf9a9c7ceae2b6865fb1231d7fcb760d6cb980a17ed856b30a1169e38cd5791803201dd21e4d2b947809eadabb374cd6da66277b06f39f7662a3bdede2dd098c0b894117bd88cf4d027a9a86a9752cdd626f6df6750708a74e31b5f45ba90759ff2115e524afd1410ddf4cdda32f645117d77ab0f569a1583bcf820682d780dd8e7fa3306fde1d29a183a82c7533c6a672885bf5d7940c21ae03c756a74452536a80e1fc169ccd66db6317212cb5028acfda8431324da65978aa4b77d377baf69e0b865f85f2ad51453ed98bc03b71c47e34be45462fef7a7ae4c671886f8426264de0beba0f50acce1abec446cf0b0fa3ef30fe08988a981b8cec2b343c12095dde8633ed70f5392cc84a4ea6df041dc55ea70452660057a2a8e66631dcf5ad393f85641c0811c464ab1b43c55bca0e9e83a8b1d61d0cb1c8868304c88e4291aec78d97bc3ba5a6646eb9e3d788ef0f256ca8ddaee9c55897fc48effe9892c0117847d88e85d831fa178a985868cb62add709d81e089c5bbaaddea90a5defc4fac8be13d455a11b88d4341f908c37bd224b6e4eb5df0b35d63ab7dbb4969b6935cf44588c3ba6e4f7c5d58a55d596d0e9e4cdddc33be1efcfb0709c7a41a5e2bf74e86a905b3b5d9aab271ba3f39fb9e1484723c063eefa2d0457f3aec79100a40049c73b338801b70dc2d538ba1b1d8bc333b549a85c98df09655d1a531029f5d87f530807873fe75e15e1d98c9be4588aa4caca2e856127cad08c0bd36bfefba0ed92559fa3bf2a15c21efe3e78a024b01fa0f24479442daff464d788ef0f256ca8dd4134ab72de41d7e5ce11893ac7985727c266505be98ef317e26f5c463a1d6696dbfd98496ae41281c943e0fa5f3490d23b3e01ba62d23fd409ff15ab906d9b52a15b59ca775168eae0f1d3604a55c21c57064c52d54bd101cf04c56cb504b87033569d6db7fdc596f8ba10bed95d1bd67b72aaefdce24e4540c77285ba166c3d6768b78556832416b6ef42e4e43cbb8555678bc7cdbcc56608b8af7e85b065fd96ea96d58bae82671820a7d6d4a63b514e48ed9deb66066f2d028da6fb3b0765749e2c8e75af6337bb2701b44d7e2a14da9121a03b49775f18c6196dbb2dcf6e43b47a148e9d6e6315060dfd71f35b206429ca6255044f6faceb78fe4e8f256e1753b82080c669bd3c395ee7712c7ef618c6196dbb2dcf6e43fff35231042d2e322786ca1355e121f01c3ffdf6cc2136442d273761f83ba6358b5bb4b13f358d59443ffe7374f54eba8111fe77757d8503a88b5c414c7fd6ca777c7db6175ab9749e2c8e75af63373a106cdda5243d14795ec049deea1968ffd09100001682d76e9b3f7ea92b3ed0342c66fad4c271243c395ee7712c7ef618c6196dbb2dcf6e43b47a148e9d6e63f29a2933efa20440a5c53a30f9bbfacf86424c6e3a4c88aeaceb78fe4e8f256e1753b82080c669bd08091bb47b0050d2695ae3874f942c7992bfce3dc5add8b8df1e0eda53ae0ffa1562b81d1abc572f80f61174abc801f12d028da6fb3b0765749e2c8e75af6337c7960a7cf3acac44795ec049deea19689586d1cea1b930a42d028da6fb3b0765749e2c8e75af633751db9271777046ebbb091cd4dadbc191f01c3ffdf6cc21364ac64c783d4c0e2b23153e35dd081bd6dc7dd65f66ae8aad70628e8aa84025b40262b5079e3b755f322786ca1355e121c8106568223c458c2d5405f1b523b40418c6196dbb2dcf6e43b47a148e9d6e634d290cea847ad041facf0428b254efe1ddd28714743b762a43b47a148e9d6e63b26329b3c26f4739c2306cf5542ce752d0469d77588f8659f3f22f31b978168137e638573be32802a04d1ac64805f9506c74df92b18753cd3c395ee7712c7ef618c6196dbb2dcf6e43b47a148e9d6e637f006203ad1cc83592bfce3dc5add8b8df1e0eda53ae0ffa3e8792db9e2d37a017aaaa5e6a47827cdbf957e0239999c648b29bf329420dd0695ae3874f942c7992bfce3dc5add8b8df1e0eda53ae0ffaaeaf6f0ef4e8e5d1c178479568094e889960ca9a681d9018e0abc6719c13d72ef01c3ffdf6cc21364ac64c783d4c0e2b97fbf783e4e452add479d1225ce79f5cdc7dd65f66ae8aaddf1e0eda53ae0ffa36ce3910c9e41fa0a5511659efbb93217a5aee5945ceb6fbf9b3652b1fe5b960fceaa5105b922d0f18ecdb08cf0921e22d028da6fb3b0765749e2c8e75af63375f3a6f49e6855ae4b79be56ec6b574ee538a06ed5ad300b688e6542b3ca5f4697369351e71e97b49fceaa5105b922d0f4af2175a6d9a3acd2d028da6fb3b0765749e2c8e75af6337afb864b3541fccacd522df9560c1da7e29e72e7ff43857a755678bc7cdbcc566fe7fbe046a85681aff0016fbf63075fdc17c7e221afe4d19c1cb4b1a72ebd846a52be129fa06a527936276b4266782b49b9618a6e40174ec3f4a3e98aa9ae2268528e675a2ffe00ff062d73a9c2991aa81e258ff450f1f017909196a3dfdfe9ca28b39c39e847d21",
            DataBus.FILE_MASK));

    /**
     * Private, so the only way to get an instance is through getInstance.
     */
    private KeywordBubbleParser() {

    }

    /**
     * The null test runs outside the synchronized block, and the block wraps only the assignment.
     */
    public static KeywordBubbleParser getInstance() {
        if (null == instance) {
            synchronized (KeywordBubbleParser.class) {
                instance = new KeywordBubbleParser();
            }
        }
        return instance;
    }

    @Override
    public List<BubbleEntity> match(String sms, String model) {
        // The result is never null. A null sms yields this empty list.
        List<BubbleEntity> phoneNumbers = new ArrayList<BubbleEntity>();
        if (null != sms) {
            Matcher matcher = keywordPattern.matcher(sms);
            // Reused for each group in turn, so after the loops it holds only the last group that
            // was read.
            String number = null;
            // Each find resumes where the previous match ended, so the matches never overlap. A
            // text holding two separate matching spans runs this loop twice.
            while (matcher.find()) {
                // groupCount depends only on the pattern, so every match gets the same value.
                int groupCount = matcher.groupCount();
                // Group 0, the whole match, is skipped; every capture group from 1 up to the last
                // is reported.
                for (int i = 1; i <= groupCount; i++) {
                    number = matcher.group(i);
                    // group(i) returns null for a group that took no part in the match.
                    // TextUtils.isEmpty treats null as empty, so such groups are dropped. A group
                    // whose text is the four-letter string "null" is dropped as well.
                    if (!TextUtils.isEmpty(number) && !TextUtils.equals("null", number)) {
                        BubbleEntity bubbleEntity = new BubbleEntity();
                        // 设置电话号码的特殊ID为"-6"
                        bubbleEntity.setId("-6");
                        bubbleEntity.setMatchedWords(number);
                        // Records the start of this group within sms, not the start of the whole
                        // match. In "call 12345", if group 1 captured "12345", the index is 5.
                        bubbleEntity.setIndex(matcher.start(i));
                        PhoneNumberAction action = new PhoneNumberAction(bubbleEntity);
                        // Reads the same group again, so the action's number always equals the
                        // matched words set above.
                        action.number = matcher.group(i);
                        bubbleEntity.addAction(action);
                        // Show type 2 is also the value PhoneNumberBubbleParser gives its
                        // phone-number bubbles.
                        bubbleEntity.setShowType(2);
                        phoneNumbers.add(bubbleEntity);
                    }
                }
            }
        }
        return phoneNumbers;
    }

    /**
     * Always false, whatever the pattern or input.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    /**
     * 将短信中与解码后的正则匹配的部分替换为空格
     */
    public static String stripNoise(String sms) {
        // Null, empty or all-whitespace input comes back as it was, so null stays null.
        if (null == sms || "".equals(sms.trim())) {
            return sms;
        }
        // Decrypted again on every call, and replaceAll compiles it again too. The static
        // keywordPattern is not reused here.
        String keywordRegex = StringCipher2.decrypt("96c7560fe3462fadd6a328fac3b4a992f4b45012648bd4f39705f6a0cf9a9c7ceae2b6865fb1231d7fcb760d6cb980a17ed856b30a1169e38cd5791803201dd21e4d2b947809eadabb374cd6da66277b06f39f7662a3bdede2dd098c0b894117bd88cf4d027a9a86a9752cdd626f6df6750708a74e31b5f45ba90759ff2115e524afd1410ddf4cdda32f645117d77ab0f569a1583bcf820682d780dd8e7fa3306fde1d29a183a82c7533c6a672885bf5d7940c21ae03c756a74452536a80e1fc169ccd66db6317212cb5028acfda8431324da65978aa4b77d377baf69e0b865f85f2ad51453ed98bc03b71c47e34be45462fef7a7ae4c671886f8426264de0beba0f50acce1abec446cf0b0fa3ef30fe08988a981b8cec2b343c12095dde8633ed70f5392cc84a4ea6df041dc55ea70452660057a2a8e66631dcf5ad393f85641c0811c464ab1b43c55bca0e9e83a8b1d61d0cb1c8868304c88e4291aec78d97bc3ba5a6646eb9e3d788ef0f256ca8ddaee9c55897fc48effe9892c0117847d88e85d831fa178a985868cb62add709d81e089c5bbaaddea90a5defc4fac8be13d455a11b88d4341f908c37bd224b6e4eb5df0b35d63ab7dbb4969b6935cf44588c3ba6e4f7c5d58a55d596d0e9e4cdddc33be1efcfb0709c7a41a5e2bf74e86a905b3b5d9aab271ba3f39fb9e1484723c063eefa2d0457f3aec79100a40049c73b338801b70dc2d538ba1b1d8bc333b549a85c98df09655d1a531029f5d87f530807873fe75e15e1d98c9be4588aa4caca2e856127cad08c0bd36bfefba0ed92559fa3bf2a15c21efe3e78a024b01fa0f24479442daff464d788ef0f256ca8dd4134ab72de41d7e5ce11893ac7985727c266505be98ef317e26f5c463a1d6696dbfd98496ae41281c943e0fa5f3490d23b3e01ba62d23fd409ff15ab906d9b52a15b59ca775168eae0f1d3604a55c21c57064c52d54bd101cf04c56cb504b87033569d6db7fdc596f8ba10bed95d1bd67b72aaefdce24e4540c77285ba166c3d6768b78556832416b6ef42e4e43cbb8555678bc7cdbcc56608b8af7e85b065fd96ea96d58bae82671820a7d6d4a63b514e48ed9deb66066f2d028da6fb3b0765749e2c8e75af6337bb2701b44d7e2a14da9121a03b49775f18c6196dbb2dcf6e43b47a148e9d6e6315060dfd71f35b206429ca6255044f6faceb78fe4e8f256e1753b82080c669bd3c395ee7712c7ef618c6196dbb2dcf6e43fff35231042d2e322786ca1355e121f01c3ffdf6cc2136442d273761f83ba6358b5bb4b13f358d59443ffe7374f54eba8111fe77757d8503a88b5c414c7fd6ca777c7db6175ab9749e2c8e75af63373a106cdda5243d14795ec049deea1968ffd09100001682d76e9b3f7ea92b3ed0342c66fad4c271243c395ee7712c7ef618c6196dbb2dcf6e43b47a148e9d6e63f29a2933efa20440a5c53a30f9bbfacf86424c6e3a4c88aeaceb78fe4e8f256e1753b82080c669bd08091bb47b0050d2695ae3874f942c7992bfce3dc5add8b8df1e0eda53ae0ffa1562b81d1abc572f80f61174abc801f12d028da6fb3b0765749e2c8e75af6337c7960a7cf3acac44795ec049deea19689586d1cea1b930a42d028da6fb3b0765749e2c8e75af633751db9271777046ebbb091cd4dadbc191f01c3ffdf6cc21364ac64c783d4c0e2b23153e35dd081bd6dc7dd65f66ae8aad70628e8aa84025b40262b5079e3b755f322786ca1355e121c8106568223c458c2d5405f1b523b40418c6196dbb2dcf6e43b47a148e9d6e634d290cea847ad041facf0428b254efe1ddd28714743b762a43b47a148e9d6e63b26329b3c26f4739c2306cf5542ce752d0469d77588f8659f3f22f31b978168137e638573be32802a04d1ac64805f9506c74df92b18753cd3c395ee7712c7ef618c6196dbb2dcf6e43b47a148e9d6e637f006203ad1cc83592bfce3dc5add8b8df1e0eda53ae0ffa3e8792db9e2d37a017aaaa5e6a47827cdbf957e0239999c648b29bf329420dd0695ae3874f942c7992bfce3dc5add8b8df1e0eda53ae0ffaaeaf6f0ef4e8e5d1c178479568094e889960ca9a681d9018e0abc6719c13d72ef01c3ffdf6cc21364ac64c783d4c0e2b97fbf783e4e452add479d1225ce79f5cdc7dd65f66ae8aaddf1e0eda53ae0ffa36ce3910c9e41fa0a5511659efbb93217a5aee5945ceb6fbf9b3652b1fe5b960fceaa5105b922d0f18ecdb08cf0921e22d028da6fb3b0765749e2c8e75af63375f3a6f49e6855ae4b79be56ec6b574ee538a06ed5ad300b688e6542b3ca5f4697369351e71e97b49fceaa5105b922d0f4af2175a6d9a3acd2d028da6fb3b0765749e2c8e75af6337afb864b3541fccacd522df9560c1da7e29e72e7ff43857a755678bc7cdbcc566fe7fbe046a85681aff0016fbf63075fdc17c7e221afe4d19c1cb4b1a72ebd846a52be129fa06a527936276b4266782b49b9618a6e40174ec3f4a3e98aa9ae2268528e675a2ffe00ff062d73a9c2991aa81e258ff450f1f017909196a3dfdfe9ca28b39c39e847d21",
                DataBus.FILE_MASK);

        // The whole match, not just its groups, becomes a single space. An 11-character match
        // shrinks to one character, so offsets taken from the original text no longer line up with
        // the result.
        sms = sms.replaceAll(keywordRegex, " ");
        return sms;
    }
}
