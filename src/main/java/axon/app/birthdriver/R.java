package axon.app.birthdriver;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bc=0x7f020000;
        public static final int belt1=0x7f020001;
        public static final int belt2=0x7f020002;
        public static final int belt3=0x7f020003;
        public static final int ca=0x7f020004;
        public static final int cb=0x7f020005;
        public static final int cell=0x7f020006;
        public static final int cl=0x7f020007;
        public static final int cw=0x7f020008;
        public static final int da=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int sa=0x7f02000b;
    }
    public static final class id {
        public static final int RV=0x7f080000;
        public static final int button1=0x7f080002;
        public static final int button2=0x7f080003;
        public static final int button3=0x7f080004;
        public static final int button4=0x7f080005;
        public static final int button5=0x7f080006;
        public static final int button6=0x7f080007;
        public static final int button7=0x7f080008;
        public static final int button8=0x7f080009;
        public static final int menu_settings=0x7f08000a;
        public static final int rg=0x7f080001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
    }
    public static final class raw {
        public static final int brestcannon=0x7f040000;
        public static final int caterpillarleg=0x7f040001;
        public static final int cellburst=0x7f040002;
        public static final int change=0x7f040003;
        public static final int cranearm=0x7f040004;
        public static final int cutterwing=0x7f040005;
        public static final int drillarm=0x7f040006;
        public static final int in=0x7f040007;
        public static final int open=0x7f040008;
        public static final int push=0x7f040009;
        public static final int shovelarm=0x7f04000a;
        public static final int wait=0x7f04000b;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int menu_settings=0x7f050002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
