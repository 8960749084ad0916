/*
 * Event pairing Credentials with an OpenTermsResponse; unlike the other events, its constructor is
 * public and always uses type 0.
 */
package app.events;

import app.auth.Credentials;

import com.misalia.relution.net.responses.OpenTermsResponse;

public class TermsEvent extends AppEvent
{
  public final Credentials terms;
  public final OpenTermsResponse response;

  public TermsEvent( Credentials terms, OpenTermsResponse response )
  {
    super(0);
    this.terms = terms;
    this.response = response;
  }
}
