/*
 * Fetches one user by id through UserRepository.getById. The result, including whatever it returns
 * for an unknown id, is passed back unchanged.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.repository.UserRepository;

public class GetUserAction {

    @Inject
    private UserRepository userRepository;


    public User run(final String userId) {
        return userRepository.getById(userId);
    }

}
