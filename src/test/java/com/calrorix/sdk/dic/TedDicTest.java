package com.calrorix.sdk.dic;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TedDicTest {

    @Test
    public void findsAPresentKeyAndNotAnAbsentOne() throws Exception {
        byte[] body = "zeta\tlast\nalpha\t{\"name\":\"示例\"}\n".getBytes("UTF-8");
        ByteBuffer file = ByteBuffer.allocate(body.length + 8).order(ByteOrder.LITTLE_ENDIAN);
        file.putInt(3).put(body).putInt(123456789);
        File path = File.createTempFile("test", ".mdic");
        FileOutputStream out = new FileOutputStream(path);
        out.write(file.array());
        out.close();

        TedDic dic = new TedDic();
        dic.init(null, path.getPath());
        assertEquals("{\"name\":\"示例\"}", dic.queryData("alpha"));
        assertEquals("last", dic.queryData("zeta"));
        assertEquals("", dic.queryData("beta"));
        dic.release();
    }
}
