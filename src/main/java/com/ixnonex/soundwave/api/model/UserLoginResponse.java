/*
 * Login result bundling the auth token, an onboarding flag and the user's details.
 */
package com.ixnonex.soundwave.api.model;

public class UserLoginResponse {
  public AuthorizationResponse authorization;
  public Boolean requiresOnboarding;
  public UserResponse userDetails;

}
