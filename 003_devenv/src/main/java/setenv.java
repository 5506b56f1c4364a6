/*
 * Command-line entry that runs the inherited builder and exits with its status.
 */
import com.ralrito.devenv.DevEnvBuilder;

public final class setenv extends DevEnvBuilder {

	public static final void main(String[] args) throws Exception {
		System.exit(new setenv().run());
	}

	public setenv() throws Exception{
	}
}
