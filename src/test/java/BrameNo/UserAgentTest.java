package BrameNo;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class UserAgentTest {

    @Test
    public void userAgentAnswers() {
        assertNotNull(Version.userAgent());
    }
}
