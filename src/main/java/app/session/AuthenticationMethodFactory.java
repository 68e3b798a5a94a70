/*
 * Builds authentication method adapters from four kinds of credentials: four integers, an account
 * name with a password, a key pair with a system token and user id, or a token with a verifier.
 * Each overload passes its inputs to the matching AuthenticationMethodAdapter.createMethod
 * overload. It then wraps the result in a new adapter whose second constructor argument is null.
 */
package app.session;

import com.ixnevan.teamviewerlib.authentication.AuthenticationMethodAdapter;

public final class AuthenticationMethodFactory
{
	static AuthenticationMethodAdapter create(int mPasswordVersion1, int mPasswordVersion2, int mPasswordVersion3, int mPasswordVersion4)
	{
		return new AuthenticationMethodAdapter(AuthenticationMethodAdapter.createMethod(mPasswordVersion1, mPasswordVersion2, mPasswordVersion3, mPasswordVersion4), null);
	}
	
	static AuthenticationMethodAdapter create(final String mAccountname, final String mPassword)
	{
		return new AuthenticationMethodAdapter(AuthenticationMethodAdapter.createMethod(mAccountname, mPassword), null);
	}
	
	static AuthenticationMethodAdapter create(String publicKey, String privateKey, String systemToken, String userId)
	{
		return new AuthenticationMethodAdapter(AuthenticationMethodAdapter.createMethod(publicKey, privateKey, systemToken, userId), null);
	}

	static AuthenticationMethodAdapter create(byte[] mToken, byte[] mVerifier)
	{
		return new AuthenticationMethodAdapter(AuthenticationMethodAdapter.createMethod(mToken, mVerifier), null);
	}
}
