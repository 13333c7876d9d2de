package com.cyleto.crop;

import android.app.Activity;

public class CropImage extends Activity {
}
