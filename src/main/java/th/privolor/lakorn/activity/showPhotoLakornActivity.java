package th.privolor.lakorn.activity;

// The photo viewer as a drama page and an article open it: imgArray alone, from the first photo.
public class showPhotoLakornActivity extends showPhotoActivity {
}
