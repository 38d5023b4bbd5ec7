package unnamed;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberConverterTest {

    @Test
    public void masksPhoneNumbersNamesAndAccounts() {
        assertEquals("尊敬的**先生，您的账号****已入账500元，详询***或***",
                NumberConverter.convert(RuntimeEnvironment.getApplication(),
                        "尊敬的王小明先生，您的账号6222021234567894已入账500元，详询13912345678或010-62345678"));
    }
}
