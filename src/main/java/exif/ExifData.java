package exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/** The EXIF tags of an image stream. */
public class ExifData extends ExifInterface {
    public ExifData(InputStream inputStream) throws IOException {
        super(inputStream);
    }
}
