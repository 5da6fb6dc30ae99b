package com.sdk.aiqu.ui;

class NormalRegisterFragment$1 {
}
